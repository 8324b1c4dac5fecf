/*
 * Event carrying a metric and a count that defaults to 1.
 */
package org.evvabex.core.service.events

import org.evvabex.commons.events.IEvent
import org.evvabex.core.service.actuator.Metric

data class CounterMetricEvent(
    val metric: Metric,
    val value: Int = 1
) : IEvent
