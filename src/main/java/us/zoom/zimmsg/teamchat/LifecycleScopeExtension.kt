/*
 * Starts coroutines tied to a lifecycle. One helper runs a block in a fragment's view-lifecycle
 * scope. The other collects a DataState flow into the callbacks set on a StateRequest.
 */
package us.zoom.zimmsg.teamchat

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import us.zoom.proguard.DataState
import us.zoom.proguard.StateRequest

/**
 * Must be called while the fragment has a view, because viewLifecycleOwner throws otherwise.
 */
fun Fragment.launchOnLifecycleScope(action: suspend CoroutineScope.() -> Unit): Job =
    viewLifecycleOwner.lifecycleScope.launch {
        action(this)
    }

fun <T> Flow<DataState<T>>.observeState(
    owner: LifecycleOwner,
    listener: StateRequest<out T>.() -> Unit
) {
    val request = StateRequest<T>()
    // Runs the configuring block once, before collection starts, so the callbacks are in place for
    // the first emission.
    request.listener()
    owner.lifecycleScope.launch {
        this@observeState.collect(StateFlowCollector(request))
    }
}
