/*
 * Declares publish, which takes one Message and returns nothing.
 */
package org.evvabex.service.pubsub

interface MessageProducer {
    fun publish( message: Message);
}
