/*
 * Runs the example application as a Spring Boot test, against H2 for JPA and RabbitMQ on
 * localhost, and checks each job through the real beans. Listener checks read from the beans'
 * queues with timeouts, and skip unrelated items that other activity has already queued. A missing
 * delivery therefore fails after the timeout instead of hanging the test.
 */
package org.evvabex.example

import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit.SECONDS
import org.evvabex.commons.events.Event
import org.evvabex.core.service.exceptions.UnknownEntityId
import org.evvabex.service.events.AppStartedEvent
import org.evvabex.service.io.IResourceLoader
import org.evvabex.service.pubsub.Message
import org.evvabex.service.pubsub.MessageProducer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.context.ApplicationContext
import org.springframework.retry.support.RetryTemplate

/** The jobs as the example application gets them: H2 for JPA and RabbitMQ on localhost. */
@SpringBootTest
class ExampleApplicationTest(@Autowired val context: ApplicationContext) {
    /**
     * Looks up the single bean of the reified type from the test's context.
     */
    private inline fun <reified T> bean(): T = context.getBean(T::class.java)

    @Test
    fun `entity service saves, updates, fetches, gets and deletes over JPA`() {
        val notes = bean<NoteService>()
        val saved = notes.save(Note(text = "first"))
        val updated = notes.saveOrUpdate(saved.id, Note(text = "edited"))!!
        assertEquals(saved.id, updated.id)
        // The insert stores version 0, and JPA's @Version raises it to 1 on this one update.
        assertEquals(1L, updated.version)
        assertEquals("edited", notes.get(saved.id!!)?.text)
        assertTrue(notes.fetch().any { it.id == saved.id })
        // An unknown id must throw UnknownEntityId with the message "SENT001: " followed by the
        // id, instead of inserting.
        val error = assertThrows<UnknownEntityId> { notes.saveOrUpdate(999L, Note(text = "lost")) }
        assertEquals("SENT001: 999", error.message)
        assertEquals(saved.id, notes.delete(saved.id!!))
        assertNull(notes.get(saved.id!!))
    }

    @Test
    fun `the app's event listener gets AppStartedEvent and dispatched events`() {
        val listener = bean<PrintingEventListener>()
        // The sequence ends when poll times out and returns null, so any is false if no
        // AppStartedEvent arrives within five seconds of the last event.
        assertTrue(generateSequence { listener.received.poll(5, SECONDS) }.any { it is AppStartedEvent })
        bean<ExampleApplicationSupport>().dispatch("note.saved", mapOf("id" to 1))
        // filterIsInstance skips other events such as AppStartedEvent; first throws if no Event
        // arrives before a poll times out.
        val event = generateSequence { listener.received.poll(5, SECONDS) }.filterIsInstance<Event>().first()
        assertEquals("note.saved", event.id)
        assertEquals(mapOf("id" to 1), event.payload)
    }

    @Test
    fun `a published message reaches the message listener over RabbitMQ`() {
        val message = Message("note.saved", mapOf("id" to 1, "text" to "first"), "message-1")
        bean<MessageProducer>().publish(message)
        val listener = bean<PrintingMessageListener>()
        // Messages are compared with ==, so earlier deliveries that differ are skipped until this
        // one arrives.
        val received = generateSequence { listener.received.poll(10, SECONDS) }.first { it == message }
        assertEquals("first", received.data<String>("text"))
        // A key absent from the payload reads as null.
        assertNull(received.data<Any>("missing"))
    }

    @Test
    fun `the resource loader reads the classpath and throws for a missing resource`() {
        val loader = bean<IResourceLoader>()
        assertEquals("Hello from the example's classpath", loader.getResource("classpath:greeting.txt").use { String(it.readAllBytes()).trim() })
        // A missing classpath resource throws FileNotFoundException instead of returning null.
        assertThrows<FileNotFoundException> { loader.getResource("classpath:missing.txt") }
    }

    @Test
    fun `the retry template tries three times before it gives up`() {
        var attempts = 0
        assertThrows<IllegalStateException> {
            // Every attempt throws, so the template gives up after three attempts and rethrows the
            // last exception.
            bean<RetryTemplate>().execute<Unit, IllegalStateException> { attempts++; throw IllegalStateException("down") }
        }
        assertEquals(3, attempts)
    }
}
