/*
 * Declares how to issue a token for a subject string and decode a token into an instance of a
 * caller-named class.
 */
package org.evvabex.service.security

import kotlin.reflect.KClass

interface JwtProvider {
    fun createToken(subject: String): String
    fun <T : Any> decode(token: String, kind: KClass<T>): T
}
