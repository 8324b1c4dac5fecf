/*
 * Implements the mapping contract as a singleton with one shared mapper. Both overloads convert
 * values with that mapper's convertValue, so source fields become target properties by name.
 */
package org.evvabex.commons

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import kotlin.reflect.KClass

object ModelMapperAdapter : ModelMapper {
    /**
     * Unknown source properties are skipped rather than rejected, so a source with extra fields
     * can still map onto a smaller target class.
     */
    private val mapper: ObjectMapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    /**
     * Jacksonを使用したModel Mapping
     * データクラス以外に転換する場合、コンストラクタ指定する必要があるから、[org.modelmapper.ModelMapper]を使ってください。
     */
    override fun <I, O : Any> map(data: List<I>?, type: KClass<O>): List<O> {
        // A null list is treated as empty and returns an empty list.
        return (data ?: listOf()).map {
            mapper.convertValue(it, type.java)
        }
    }

    /**
     * Jacksonを使用したModel Mapping
     * データクラス以外に転換する場合、コンストラクタ指定する必要があるから、[org.modelmapper.ModelMapper]を使ってください。
     */
    override fun <I, O : Any> map(data: I, type: KClass<O>): O {
        return mapper.convertValue(data, type.java)
    }
}
