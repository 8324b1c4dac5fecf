/*
 * Registers the ModelMapperAdapter object as the ModelMapper bean, but only when the context holds
 * no other ModelMapper bean, so an application can supply its own.
 */
package org.evvabex.core.service

import org.evvabex.commons.ModelMapper
import org.evvabex.commons.ModelMapperAdapter
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

@Configuration
class ServiceBeansAutoConfiguration {
    @Bean
    @ConditionalOnMissingBean(ModelMapper::class)
    fun createModelMapperAdapter(): ModelMapper {
        return ModelMapperAdapter
    }
}
