/*
 * Switches on Spring's async, retry and caching support and supplies the model mapper, an optional
 * JWT provider and a shared retry template. The mapper and JWT beans step aside when the
 * application defines its own. The JWT provider takes the mapper bean for decoding claims.
 */
package org.evvabex.service.adapter

import org.evvabex.commons.ModelMapper
import org.evvabex.commons.ModelMapperAdapter
import org.evvabex.service.adapter.security.JwtProviderAdapter
import org.evvabex.service.security.JwtProvider
import org.springframework.beans.factory.annotation.Value
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.cache.annotation.EnableCaching
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.retry.annotation.EnableRetry
import org.springframework.retry.backoff.FixedBackOffPolicy
import org.springframework.retry.policy.SimpleRetryPolicy
import org.springframework.retry.support.RetryTemplate
import org.springframework.scheduling.annotation.EnableAsync

@EnableAsync
@EnableRetry
@EnableCaching
@Configuration
class ServiceBeansConfig {

    @Bean
    @ConditionalOnMissingBean(ModelMapper::class)
    fun createModelMapperAdapter(): ModelMapper = ModelMapperAdapter

    /**
     * Built only when the secret property is set; the issuer falls back to "application" when
     * absent.
     */
    @Bean
    @ConditionalOnProperty("application.service.security.jwt.secret")
    @ConditionalOnMissingBean(JwtProvider::class)
    fun createJwtProviderAdapter(
            @Value("\${application.service.security.jwt.secret}") secret: String,
            @Value("\${application.service.security.jwt.issuer:application}") issuer: String,
            mapper: ModelMapper): JwtProviderAdapter = JwtProviderAdapter(issuer, secret, mapper)

    /**
     * Each operation run through this template is tried up to three times in all, with a fixed
     * two-second pause between attempts.
     */
    @Bean
    fun retryTemplate() = RetryTemplate() .apply {
        setBackOffPolicy(FixedBackOffPolicy().apply {
            backOffPeriod = 2000
        })
        setRetryPolicy(SimpleRetryPolicy().apply {
            maxAttempts = 3
        })
    }
}
