/*
 * Holds an optional event name, payload map and id, with typed payload lookup.
 */
package org.evvabex.service.pubsub

data class Message (val event: String? = null, val data: Map<String, Any>? = null, val id: String? = null) {
    fun `is`(event: String) =  event == this.event

    @Suppress("UNCHECKED_CAST")
    fun <T>data(key: String) : T? = data?.get(key) as T?
}
