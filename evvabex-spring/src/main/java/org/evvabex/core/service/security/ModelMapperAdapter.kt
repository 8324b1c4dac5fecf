/*
 * Converts objects, singly or in lists, into a requested Kotlin class through one shared Jackson
 * mapper.
 */
package org.evvabex.core.service.security

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import org.evvabex.commons.ModelMapper
import kotlin.reflect.KClass

class ModelMapperAdapter : ModelMapper {

    /**
     * Source fields that the target class lacks are dropped instead of failing the conversion.
     */
    private val mapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    override fun <I, O:Any> map (data: List<I>?, type: KClass<O>): List<O> {
        // A null list gives an empty list rather than null.
        return data?.map { mapper.convertValue(it, type.java) } ?: emptyList()
    }

    override fun <I, O:Any> map (data: I, type: KClass<O>): O {
        return mapper.convertValue(data, type.java)
    }

}
