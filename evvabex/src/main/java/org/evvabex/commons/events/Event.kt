/*
 * Event carrying an id, serializable payload (empty by default) and optional tenant; @JvmOverloads
 * lets Java callers omit trailing arguments.
 */
package org.evvabex.commons.events

import java.io.Serializable

class Event @JvmOverloads constructor(
    val id : String,
    val payload: Map<String, Serializable> = mapOf(),
    val tenant: Any? = null
) : IEvent
