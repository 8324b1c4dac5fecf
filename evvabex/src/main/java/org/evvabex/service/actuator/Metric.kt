/*
 * Data class holding a single metric value as a String.
 */
package org.evvabex.service.actuator

data class Metric(
    val value: String
) {
}
