/*
 * Starts bare contexts around the Host configuration and counts library beans under different
 * properties. This checks which beans are registered by default, which only appear when their
 * properties are set, and which step aside when the application supplies its own. Each run builds
 * a new non-web context, reads "host" configuration instead of "application", and closes the
 * context when its check is done.
 */
package org.evvabex.example

import org.evvabex.commons.ModelMapper
import org.evvabex.commons.ModelMapperAdapter
import org.evvabex.commons.events.IEvent
import org.evvabex.service.AsyncTaskRunner
import org.evvabex.service.adapter.events.EventsListenerConfig
import org.evvabex.service.io.IResourceLoader
import org.evvabex.service.pubsub.EventListener
import org.evvabex.service.pubsub.MessageListenerConfig
import org.evvabex.service.pubsub.MessageProducer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.springframework.amqp.core.Binding
import org.springframework.amqp.core.Queue
import org.springframework.amqp.core.TopicExchange
import org.springframework.boot.WebApplicationType
import org.springframework.boot.autoconfigure.EnableAutoConfiguration
import org.springframework.boot.builder.SpringApplicationBuilder
import org.springframework.context.ConfigurableApplicationContext
import org.springframework.context.annotation.Bean
import org.springframework.retry.support.RetryTemplate
import org.evvabex.core.service.security.JwtProvider as CoreJwtProvider
import org.evvabex.core.service.security.PasswordEncoder as CorePasswordEncoder
import org.evvabex.service.security.JwtProvider as ServiceJwtProvider

/** A host with the parts on its classpath and only an event listener of its own. */
@EnableAutoConfiguration
class Host {
    /**
     * The host's only bean of its own, an EventListener that ignores every event.
     */
    @Bean
    fun eventListener() = object : EventListener {
        override fun handleEvent(event: IEvent) {}
    }
}

class OwnMapper {
    @Bean
    fun applicationMapper(): ModelMapper = object : ModelMapper by ModelMapperAdapter {}
}

/**
 * Adds a MessageListener, the bean the RabbitMQ listener configuration waits for.
 */
class ListeningHost {
    @Bean
    fun messageListener() = PrintingMessageListener()
}

class LibraryBeansTest {
    /**
     * Each run starts a non-web context from Host plus the given sources, with the config name
     * "host" and the banner off, and closes it after the check.
     */
    private fun run(vararg sources: Class<*>, properties: List<String> = listOf(), check: (ConfigurableApplicationContext) -> Unit) =
        SpringApplicationBuilder(Host::class.java, *sources).web(WebApplicationType.NONE)
            .properties("spring.config.name=host", "spring.main.banner-mode=off", *properties.toTypedArray()).run().use(check)

    /**
     * Counts the beans of each type and returns the counts in argument order.
     */
    private fun ConfigurableApplicationContext.count(vararg types: Class<*>) = types.map { getBeansOfType(it).size }

    /**
     * Order for the security counts: core PasswordEncoder, core JwtProvider, service JwtProvider.
     */
    private val security = arrayOf(CorePasswordEncoder::class.java, CoreJwtProvider::class.java, ServiceJwtProvider::class.java)

    @Test
    fun `beans appear with their properties and stay away without them`() {
        run { context ->
            assertSame(ModelMapperAdapter, context.getBean(ModelMapper::class.java))
            // With no properties, the mapper is the shared ModelMapperAdapter object, and the task
            // runner, resource loader, retry template and events listener configuration each
            // appear once.
            assertEquals(listOf(1, 1, 1, 1), context.count(AsyncTaskRunner::class.java, IResourceLoader::class.java, RetryTemplate::class.java, EventsListenerConfig::class.java))
            // None of the security beans, the MessageProducer or the queue appear unless their
            // properties are set.
            assertEquals(listOf(0, 0, 0, 0, 0), context.count(*security, MessageProducer::class.java, Queue::class.java))
        }
        // The enabled flag alone brings only the core password encoder.
        run(properties = listOf("ryo.service.security.enabled=true")) { context ->
            assertEquals(listOf(1, 0, 0), context.count(*security))
        }
        // Adding a JWT secret brings the core JwtProvider, but still not the service one.
        run(properties = listOf("ryo.service.security.enabled=true", "ryo.service.security.jwt.secret=s")) { context ->
            assertEquals(listOf(1, 1, 0), context.count(*security))
        }
        // The service JwtProvider appears for its own secret property, without the core security
        // flag.
        run(properties = listOf("application.service.security.jwt.secret=s")) { context ->
            assertEquals(listOf(0, 0, 1), context.count(*security))
        }
    }

    @Test
    fun `rabbitmq beans appear when enabled and the listener config with the app's listener`() {
        // With RabbitMQ enabled, the application name becomes the queue name, the exchange name
        // and the binding's routing key.
        val rabbit = listOf("application.services.rabbitmq.enabled=true", "spring.application.name=beans-test")
        run(properties = rabbit) { context ->
            assertEquals("beans-test", context.getBean(Queue::class.java).name)
            assertEquals("beans-test", context.getBean(TopicExchange::class.java).name)
            assertEquals("beans-test", context.getBean(Binding::class.java).routingKey)
            // The producer appears, but the listener configuration stays away while the host has
            // no MessageListener.
            assertEquals(listOf(1, 0), context.count(MessageProducer::class.java, MessageListenerConfig::class.java))
        }
        // With ListeningHost's MessageListener bean present, the listener configuration appears.
        run(ListeningHost::class.java, properties = rabbit) { context ->
            assertEquals(listOf(1), context.count(MessageListenerConfig::class.java))
        }
    }

    @Test
    fun `an application's own ModelMapper replaces the default`() {
        run(OwnMapper::class.java) { context ->
            assertEquals("applicationMapper", context.getBeanNamesForType(ModelMapper::class.java).single())
        }
    }
}
