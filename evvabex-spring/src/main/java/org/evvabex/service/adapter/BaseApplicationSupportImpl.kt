package org.evvabex.service.adapter

import java.io.InputStream

import org.evvabex.commons.EventBus
import org.evvabex.commons.events.IEvent
import org.evvabex.service.ApplicationSupport
import org.evvabex.service.pubsub.Message

/**
 * Basic infrastructure of the application.
 * Logging, publishing and resource loading are left to subclasses;
 * events are dispatched through the [EventBus].
 */
abstract class BaseApplicationSupportImpl : ApplicationSupport {
    /**
     * log, logError(String), publish and getResource throw NotImplementedError unless a subclass
     * overrides them.
     */
    override fun log(message: String) {
        TODO()
    }

    override fun logError(message: String) {
        TODO()
    }

    /**
     * Falls back to toString() when the message is null, so the exception class name still gets
     * logged.
     */
    override fun logError(e: Throwable) {
        logError(e.message ?: e.toString())
    }

    override fun publish(message: Message) {
        TODO()
    }

    override fun getResource(resource: String): InputStream {
        TODO()
    }

    override fun dispatch(event: IEvent, async: Boolean) {
        if(async) EventBus.publishAsync(event)
        else EventBus.publish(event)
    }
}
