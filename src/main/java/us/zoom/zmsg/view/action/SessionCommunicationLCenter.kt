/*
 * Relays session actions from senders to fragments through two shared flows. One flow carries
 * Intents for OPEN_COMMENT and the other carries Booleans for SCROLL_BOTTOM. trigger checks the
 * argument's type and emits on a main-dispatcher scope, while subscribe starts a collector in the
 * fragment lifecycle's coroutine scope. The first collector job per lifecycle is kept in a shared
 * map, and an observer cancels it and drops the entry when that lifecycle is destroyed.
 */
package us.zoom.zmsg.view.action

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.ActionEvent
import us.zoom.proguard.LifecycleObserverBase
import us.zoom.proguard.ZmLog
import us.zoom.zmsg.sessionaction.SessionCommunicateAction
import android.content.Intent

object SessionCommunicationLCenter {
    private const val TAG = "SessionCommunicationLCenter"

    /**
     * Built with default settings, neither flow replays or buffers, so an event emitted while no
     * fragment is collecting is lost.
     */
    private val intentFlow = MutableSharedFlow<ActionEvent<Any>>()
    private val booleanFlow = MutableSharedFlow<ActionEvent<Any>>()

    /**
     * Lets callers of trigger stay outside coroutines, because each emit runs in its own coroutine
     * on the main dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Holds at most one job per lifecycle; entries are added in register and removed in
     * JobCancelObserver.onDestroy.
     */
    private val jobs = HashMap<Lifecycle, Job>()

    fun trigger(action: SessionCommunicateAction, any: Any) {
        ZmLog.log(TAG, "[trigger] starts to emit action:$action")
        when (action) {
            SessionCommunicateAction.OPEN_COMMENT -> {
                scope.launch {
                    // A mismatched argument, such as a String for OPEN_COMMENT, is only logged and
                    // nothing is emitted.
                    if (any is Intent) {
                        intentFlow.emit(ActionEvent(any))
                    } else {
                        ZmLog.log(
                            TAG, "[trigger] emit failed, causing by non-Intent type param."
                        )
                    }
                }
            }

            SessionCommunicateAction.SCROLL_BOTTOM -> {
                scope.launch {
                    if (any is Boolean) {
                        booleanFlow.emit(ActionEvent(any))
                    } else {
                        ZmLog.log(
                            TAG, "[trigger] emit failed, causing by non-Boolean type param."
                        )
                    }
                }
            }
        }
    }

    fun subscribe(
        action: SessionCommunicateAction, fragment: Fragment, block: suspend (Any) -> Unit
    ) {
        val lifeCycle = fragment.lifecycle
        when (action) {
            SessionCommunicateAction.OPEN_COMMENT -> {
                // block receives each emitted value as Any; here it is the ActionEvent that
                // trigger built around an Intent.
                lifeCycle.coroutineScope.launch { intentFlow.collect(FlowCollector(block)) }
                    .run { register(lifeCycle, this) }
            }

            SessionCommunicateAction.SCROLL_BOTTOM -> {
                lifeCycle.coroutineScope.launch { booleanFlow.collect(FlowCollector(block)) }
                    .run { register(lifeCycle, this) }
            }
        }
    }

    // Only the first job per lifecycle is tracked; it is cancelled when the lifecycle is destroyed.
    private fun register(lifecycle: Lifecycle, job: Job) {
        if (jobs[lifecycle] != null) {
            return
        }

        jobs[lifecycle] = job
        // The observer is added only on the first registration, so each tracked lifecycle gets
        // exactly one.
        lifecycle.addObserver(JobCancelObserver())
    }

    class JobCancelObserver internal constructor() : LifecycleObserverBase() {
        override fun onDestroy(source: LifecycleOwner) {
            // Nothing is cancelled if the map holds no job for this lifecycle.
            val job = jobs[source.lifecycle] ?: return

            job.cancel()
            // Removing the entry keeps the map from holding on to destroyed lifecycles.
            jobs.remove(source.lifecycle)

        }
    }

}
