/*
 * Hands hashing and checking to Spring Security's delegating encoder, which prefixes each hash
 * with an algorithm id such as {bcrypt} and checks against whichever algorithm that prefix names.
 */
package org.evvabex.core.service.security

import org.springframework.security.crypto.factory.PasswordEncoderFactories

class PasswordEncoderAdapter : PasswordEncoder {
    private val encoder = PasswordEncoderFactories.createDelegatingPasswordEncoder()

    override fun encode(raw: String): String {
        return encoder.encode(raw)
    }

    override fun matches(rawPassword: String, encodedPassword: String): Boolean {
        return encoder.matches(rawPassword, encodedPassword)
    }
}
