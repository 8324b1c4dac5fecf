package org.evvabex.core.service.actuator

/**
 * 指標
 */
data class Metric(val value: String)
