/*
 * Open JVM Error subclass whose message is the code, with optional string details.
 */
package org.evvabex.core.service.errors

open class TechnicalException @JvmOverloads constructor(
    val code: String,
    val details: Map<String, String> = mapOf()
) : Error(code)
