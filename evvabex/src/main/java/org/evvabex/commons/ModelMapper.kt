/*
 * Declares how to convert either one value or a nullable list of values into instances of a target
 * Kotlin class, element by element.
 */
package org.evvabex.commons

import kotlin.reflect.KClass

interface ModelMapper {
    /**
     * Jacksonを使用したModel Mapping
     * データクラス以外に転換する場合、コンストラクタ指定する必要があるから、[org.modelmapper.ModelMapper]を使ってください。
     */
    fun <I, O : Any> map(data: List<I>?, type: KClass<O>): List<O>

    /**
     * Jacksonを使用したModel Mapping
     * データクラス以外に転換する場合、コンストラクタ指定する必要があるから、[org.modelmapper.ModelMapper]を使ってください。
     */
    fun <I, O : Any> map(data: I, type: KClass<O>): O
}
