/*
 * Hands each message from the queue named after spring.application.name to the MessageListener
 * bean; created only when RabbitTemplate and MessageListener beans exist.
 */
package org.evvabex.service.pubsub

import org.springframework.amqp.rabbit.annotation.RabbitListener
import org.springframework.amqp.rabbit.core.RabbitTemplate
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean
import org.springframework.stereotype.Component

@Component
@ConditionalOnBean(RabbitTemplate::class, MessageListener::class)
class MessageListenerConfig(
    val listener: MessageListener,
) {
    /**
     * This is the same name RabbitConfig uses for its queue.
     */
    @RabbitListener(queues = ["\${spring.application.name}"])
    fun doHandleMessage(message: Message) {
        this.listener.handleMessage(message)
    }
}
