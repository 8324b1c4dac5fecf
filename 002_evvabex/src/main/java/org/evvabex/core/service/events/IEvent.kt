package org.evvabex.core.service.events

/**
 * Marker interface with no members.
 */
interface IEvent
