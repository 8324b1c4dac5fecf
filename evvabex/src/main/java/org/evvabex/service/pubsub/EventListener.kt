/*
 * Declares a callback, handleEvent, that receives an IEvent.
 */
package org.evvabex.service.pubsub

import org.evvabex.commons.events.IEvent

interface EventListener {
    fun handleEvent(event: IEvent);
}
