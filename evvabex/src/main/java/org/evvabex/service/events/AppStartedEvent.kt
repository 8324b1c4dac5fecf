/*
 * IEvent implementation with no properties, so its instances carry no data.
 */
package org.evvabex.service.events

import org.evvabex.commons.events.IEvent

class AppStartedEvent: IEvent {
}
