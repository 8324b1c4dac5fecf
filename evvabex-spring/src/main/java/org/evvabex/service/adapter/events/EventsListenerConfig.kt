/*
 * Bridges the event bus to the application's EventListener: once Spring Boot is ready, this bean
 * subscribes, and each IEvent it then gets is passed on.
 */
package org.evvabex.service.adapter.events

import net.engio.mbassy.listener.Handler

import org.evvabex.commons.EventBus
import org.evvabex.commons.events.IEvent
import org.evvabex.service.events.AppStartedEvent
import org.evvabex.service.pubsub.EventListener
import org.springframework.boot.context.event.ApplicationReadyEvent
import org.springframework.stereotype.Component

@Component
class EventsListenerConfig(
    val listener: EventListener
) {

    @org.springframework.context.event.EventListener(ApplicationReadyEvent::class)
    fun onAppStarted() {
        // Subscribing before publishing lets the start event reach this bean's own handler.
        EventBus.subscribe(this)
        //Dispatch a new event that spring boot finished booting up
        EventBus.publish(AppStartedEvent())
    }

    @Handler
    fun eventsHandler(event: IEvent) {
        listener.handleEvent(event)
    }
}
