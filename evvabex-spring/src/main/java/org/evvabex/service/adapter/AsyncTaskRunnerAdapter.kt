/*
 * Runs callbacks on a fixed pool of four threads that Spring shuts down when it destroys the bean.
 */
package org.evvabex.service.adapter

import org.evvabex.service.AsyncTaskRunner
import org.springframework.beans.factory.DisposableBean
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor
import org.springframework.stereotype.Component

@Component
class AsyncTaskRunnerAdapter : AsyncTaskRunner, DisposableBean {
    /**
     * Equal core and max sizes keep the pool at four threads, so further tasks wait in the
     * executor's queue.
     */
    val executor = ThreadPoolTaskExecutor().apply {
        corePoolSize = 4
        maxPoolSize = 4
        setThreadNamePrefix("default_task_executor_thread")
        initialize()
    }

    override fun execute(callback: () -> Unit) {
        executor.execute { callback() }
    }

    override fun destroy() {
        executor.shutdown()
    }
}
