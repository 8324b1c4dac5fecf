/*
 * Builds the security beans only when ryo.service.security.enabled is true. The password encoder
 * is registered unless one already exists, and the JWT provider only when
 * ryo.service.security.jwt.secret is set.
 */
package org.evvabex.core.service.security

import org.evvabex.commons.ModelMapper
import org.springframework.beans.factory.annotation.Value
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

@Configuration
@ConditionalOnProperty(havingValue = "true", value = ["ryo.service.security.enabled"])
class SecurityAutoConfiguration {
    @Bean
    @ConditionalOnMissingBean(PasswordEncoder::class)
    fun createPasswordEncoderAdapter(): PasswordEncoder {
        return PasswordEncoderAdapter()
    }

    /**
     * The issuer falls back to "application" when its property is absent. The ModelMapper comes
     * from the context, for example the default registered by ServiceBeansAutoConfiguration.
     */
    @Bean
    @ConditionalOnProperty("ryo.service.security.jwt.secret")
    fun createJwtProviderAdapter(
        @Value("\${ryo.service.security.jwt.secret}") secret: String,
        @Value("\${ryo.service.security.jwt.issuer:application}") issuer: String,
        mapper: ModelMapper
    ): JwtProviderAdapter {
        return JwtProviderAdapter(issuer, secret, mapper)
    }
}
