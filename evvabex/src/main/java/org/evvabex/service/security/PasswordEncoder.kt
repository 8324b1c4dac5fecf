/*
 * Declares how to encode a raw password and check a raw password against an already encoded one.
 */
package org.evvabex.service.security

interface PasswordEncoder {
    fun encode(raw: String): String
    fun matches(rawPassword: String, encodedPassword: String): Boolean
}
