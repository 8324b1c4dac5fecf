/*
 * Declares logging, event dispatch, message publishing and resource lookup for application code.
 */
package org.evvabex.service

import java.io.InputStream
import java.io.Serializable

import org.evvabex.commons.events.Event
import org.evvabex.commons.events.IEvent
import org.evvabex.service.pubsub.Message

interface ApplicationSupport {
    fun log(message: String)

    fun logError(message: String)
    fun logError(e: Throwable)

    fun dispatch(event: IEvent, async:Boolean = true)
    /**
     * Wraps the id and payload in an Event and hands it to dispatch(event), keeping the same async
     * default of true.
     */
    fun dispatch(eventId: String, payload: Map<String, Serializable>, async:Boolean = true) = dispatch( Event(eventId, payload), async )

    fun publish(message: Message)
    fun getResource(resource: String): InputStream
}
