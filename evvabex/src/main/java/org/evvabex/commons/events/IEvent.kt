/*
 * Marker interface with no members, implemented by Event and CounterMetricEvent.
 */
package org.evvabex.commons.events

interface IEvent
