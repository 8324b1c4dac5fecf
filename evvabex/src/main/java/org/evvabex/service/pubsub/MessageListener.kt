/*
 * Declares a callback, handleMessage, that receives a pubsub Message.
 */
package org.evvabex.service.pubsub

interface MessageListener {
    fun handleMessage(message: Message);
}
