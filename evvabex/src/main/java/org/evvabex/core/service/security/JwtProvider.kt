/*
 * Contract for issuing a token for a subject and decoding a token into an instance of the
 * requested class.
 */
package org.evvabex.core.service.security

import kotlin.reflect.KClass

interface JwtProvider {
    fun <T : Any>decode(token: String, kind: KClass<T>): T
    fun createToken(subject: String): String
}
