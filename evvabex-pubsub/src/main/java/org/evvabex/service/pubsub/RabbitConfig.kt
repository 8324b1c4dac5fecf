/*
 * When application.services.rabbitmq.enabled is true, this sets up RabbitMQ for the application: a
 * durable queue, a topic exchange and a binding, all named after spring.application.name, plus a
 * JSON RabbitTemplate. Outgoing messages go through the MessageProducer bean. Incoming messages
 * are converted by a Jackson converter, which configureRabbitListeners installs for listener
 * endpoints.
 */
package org.evvabex.service.pubsub

import org.springframework.amqp.core.Binding
import org.springframework.amqp.core.BindingBuilder
import org.springframework.amqp.core.Queue
import org.springframework.amqp.core.QueueBuilder
import org.springframework.amqp.core.TopicExchange
import org.springframework.amqp.rabbit.annotation.RabbitListenerConfigurer
import org.springframework.amqp.rabbit.connection.ConnectionFactory
import org.springframework.amqp.rabbit.core.RabbitTemplate
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistrar
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter
import org.springframework.beans.factory.annotation.Value
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.messaging.converter.MappingJackson2MessageConverter
import org.springframework.messaging.handler.annotation.support.DefaultMessageHandlerMethodFactory
import org.springframework.messaging.handler.annotation.support.MessageHandlerMethodFactory

@Configuration
@ConditionalOnProperty(havingValue = "true", value = ["application.services.rabbitmq.enabled"])
class RabbitConfig : RabbitListenerConfigurer {
    /**
     * One name is shared by the queue, the exchange, the routing key and the producer's send
     * target.
     */
    @Value("\${spring.application.name}")
    private lateinit var applicationName: String

    @Bean
    fun rabbitTemplate(connectionFactory: ConnectionFactory): RabbitTemplate {
        val rabbitTemplate = RabbitTemplate(connectionFactory)
        // With this converter, convertAndSend writes objects as JSON instead of using the
        // template's default conversion.
        rabbitTemplate.messageConverter = Jackson2JsonMessageConverter()
        return rabbitTemplate
    }

    @Bean
    fun ordersQueue(): Queue = QueueBuilder.durable(applicationName).build()!!

    @Bean
    fun ordersExchange(): TopicExchange = TopicExchange(applicationName)
    @Bean
    fun binding(queue: Queue, exchange: TopicExchange): Binding =
        BindingBuilder.bind(queue).to(exchange).with(applicationName)!!

    override fun configureRabbitListeners(registrar: RabbitListenerEndpointRegistrar) {
        // This lets @RabbitListener parameters such as Message be built from JSON payloads.
        registrar.messageHandlerMethodFactory = this.messageHandlerMethodFactory()
    }

    @Bean
    fun messageHandlerMethodFactory(): MessageHandlerMethodFactory {
        val messageHandlerMethodFactory = DefaultMessageHandlerMethodFactory()
        messageHandlerMethodFactory.setMessageConverter(consumerJackson2MessageConverter())
        return messageHandlerMethodFactory
    }

    @Bean
    fun consumerJackson2MessageConverter() = MappingJackson2MessageConverter()

    @Bean
    fun createProducer(template: RabbitTemplate): MessageProducer =
        object : MessageProducer {
            override fun publish(message: Message) {
                // The two-argument overload treats applicationName as the routing key on the
                // template's default exchange. That exchange delivers straight to the queue of
                // that name.
                template.convertAndSend(applicationName, message);
            }
        }
}
