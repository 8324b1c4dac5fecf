/*
 * Declares a runner that takes a no-argument callback to execute.
 */
package org.evvabex.service

interface AsyncTaskRunner {
    fun execute( callback: () -> Unit)
}
