/*
 * Issues and verifies HMAC-SHA256-signed JWTs for one issuer. It then turns a verified token's
 * claims into a typed object through the injected ModelMapper.
 */
package org.evvabex.core.service.security

import com.auth0.jwt.JWT
import com.auth0.jwt.JWTVerifier
import com.auth0.jwt.algorithms.Algorithm
import com.auth0.jwt.interfaces.DecodedJWT
import org.evvabex.commons.DateUtil
import org.evvabex.commons.ModelMapper
import java.util.Date
import kotlin.reflect.KClass

class JwtProviderAdapter(private val issuer: String, secret: String, private val modelMapper: ModelMapper) :
    JwtProvider {
    private var algorithm: Algorithm = Algorithm.HMAC256(secret)

    override fun createToken(subject: String): String {
        return JWT.create()
            .withIssuer(issuer)
            .withIssuedAt(Date())
            .withExpiresAt(DateUtil.plusDays(Date(), 1))
            .withSubject(subject)
            .sign(algorithm)
    }

    override fun <T : Any> decode(token: String, kind: KClass<T>): T {
        // The verifier is rebuilt on every call. It checks the signature and issuer, and throws
        // instead of returning when verification fails.
        val verifier: JWTVerifier = JWT.require(algorithm)
            .withIssuer(issuer)
            .build()
        val jwt: DecodedJWT = verifier.verify(token)
        // Each claim is read as a plain Object, so the mapper receives claim names such as sub,
        // iss, iat and exp mapped to their values.
        return modelMapper.map(jwt.claims.mapValues { it.value.`as`(Any::class.java) }, kind)
    }
}
