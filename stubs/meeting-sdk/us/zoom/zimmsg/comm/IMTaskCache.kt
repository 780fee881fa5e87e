// Stands in for a missing part of the meeting SDK: collects tasks that come in bursts and runs them together after a delay, one of each kind.
package us.zoom.zimmsg.comm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IMTaskCache<T>(private val delayMs: Long, private val run: (List<T>) -> Unit) {
    // Equal tasks count once.
    private val pending = LinkedHashSet<T>()
    private var job: Job? = null
    internal var condition: () -> Boolean = { true }

    fun enqueue(task: T) { pending.add(task) }

    // Runs what is queued, this task with it, after the delay; a later task joins the same run.
    fun schedule(scope: CoroutineScope, task: T) {
        enqueue(task)
        if (job?.isActive == true) return
        job = scope.launch {
            delay(delayMs)
            flush()
        }
    }

    fun flush() {
        if (pending.isEmpty() || !condition()) return
        val tasks = pending.toList()
        pending.clear()
        run(tasks)
    }
}
