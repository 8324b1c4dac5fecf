/*
 * Issues HMAC-SHA256 tokens that carry the issuer, the subject and a one-day expiry. It decodes
 * verified tokens into a typed object by mapping their claims with the model mapper.
 */
package org.evvabex.service.adapter.security

import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm

import java.util.Date

import kotlin.reflect.KClass

import org.evvabex.commons.DateUtil
import org.evvabex.commons.ModelMapper
import org.evvabex.service.security.JwtProvider

class JwtProviderAdapter(
        private val issuer: String,
        secret: String,
        private val modelMapper: ModelMapper
) : JwtProvider {
    private var algorithm: Algorithm = Algorithm.HMAC256(secret)

    override fun createToken(subject: String): String = JWT.create()
            .withIssuer(issuer)
            .withIssuedAt(Date())
            .withExpiresAt(DateUtil.plusDays(Date(), 1))
            .withSubject(subject)
            .sign(algorithm)

    override fun <T : Any> decode(token: String, kind: KClass<T>): T {
        val verifier = JWT.require(algorithm)
                .withIssuer(issuer)
                .build()

        // verify throws when the signature, issuer or expiry check fails, so no claims are mapped
        // from a bad token.
        val jwt = verifier.verify(token)
        return modelMapper.map(jwt.claims.mapValues { it.value.`as`(Any::class.java) }, kind)
    }
}
