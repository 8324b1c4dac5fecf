package org.evvabex.core.service

import java.io.Serializable
import org.evvabex.commons.events.Event
import org.evvabex.commons.events.IEvent

/**
 * 応用シグネチャ
 */

interface ApplicationSupport {

    /**
     * ログを書き込む
     * @param message Message
     */
    fun log(message: String)

    /**
     * イベント配信する
     * @param event IEvent
     */
    fun dispatch(event: IEvent)

    /**
     * イベント配信する
     * @param event イベント名
     * @param payload ペイロード
     */
    fun dispatch(event: String, payload: Map<String, Serializable> = mapOf()): Unit {
        // Wraps the name and payload in an Event, so implementations only need to handle the
        // IEvent overload.
        this.dispatch(Event(event, payload))
    }
}
