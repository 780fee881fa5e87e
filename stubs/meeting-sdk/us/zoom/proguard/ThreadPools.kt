// Stands in for a missing part of the meeting SDK: its shared thread pools.
package us.zoom.proguard

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object ThreadPools {
    private val count = AtomicInteger()

    private val io: ExecutorService by lazy {
        Executors.newCachedThreadPool { r -> Thread(r, "zm-io-" + count.incrementAndGet()).apply { isDaemon = true } }
    }

    @JvmStatic fun io(): ExecutorService = io
    @JvmStatic fun runOnBackground(task: Runnable) { io.execute(task) }
}
