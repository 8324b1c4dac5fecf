/*
 * Event pairing a Metric with a count that defaults to 1.
 */
package org.evvabex.service.events

import org.evvabex.commons.events.IEvent
import org.evvabex.service.actuator.Metric

data class CounterMetricEvent (
    val metric: Metric,
    val value: Int = 1
) : IEvent
