/*
 * Contract for encoding raw passwords and checking a raw password against its encoded form.
 */
package org.evvabex.core.service.security

interface PasswordEncoder {
    fun encode(raw: String): String
    fun matches(rawPassword: String, encodedPassword: String): Boolean
}
