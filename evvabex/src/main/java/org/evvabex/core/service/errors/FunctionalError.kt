/*
 * JVM Error carrying a code as its message plus string details, empty by default.
 */
package org.evvabex.core.service.errors

class FunctionalError @JvmOverloads constructor(
    val code: String,
    val details: Map<String, String> = mapOf()
) : Error(code)
