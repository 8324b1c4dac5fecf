package org.evvabex.commons

import net.engio.mbassy.bus.MBassador
import org.evvabex.commons.events.IEvent

/**
 * The application's single event bus: subscribed objects receive events through their
 * [net.engio.mbassy.listener.Handler] methods.
 */
object EventBus {
    private val bus = MBassador<IEvent>()

    fun subscribe(listener: Any) = bus.subscribe(listener)

    /**
     * Delivers the event to every handler before it returns.
     */
    fun publish(event: IEvent) {
        bus.publish(event)
    }

    /**
     * Delivers the event on the bus's own threads and returns at once.
     */
    fun publishAsync(event: IEvent) {
        bus.publishAsync(event)
    }
}
