/*
 * Hashes and checks passwords with Spring Security's delegating encoder, which writes bcrypt
 * hashes prefixed by an {id} naming the algorithm.
 */
package org.evvabex.service.adapter.security

import org.evvabex.service.security.PasswordEncoder
import org.springframework.security.crypto.factory.PasswordEncoderFactories

class PasswordEncoderAdapter : PasswordEncoder {
    private val encoder = PasswordEncoderFactories.createDelegatingPasswordEncoder()

    override fun encode(raw: String): String = encoder.encode(raw)
    override fun matches(rawPassword: String, encodedPassword: String) = encoder.matches(rawPassword, encodedPassword)
}
