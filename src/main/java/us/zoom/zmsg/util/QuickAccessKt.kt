/*
 * Fragment extension helpers that choose a fragment manager and collect Flow or LiveData values
 * inside a lifecycle coroutine scope. The view-lifecycle and LiveData variants feed into
 * collectInLifecycleScope. That function launches one coroutine and drops values that arrive after
 * the fragment is detached. It hands each remaining value to launchOnResumed with a flag that is
 * set by doInBackground or by a forced ForcedRefresh value.
 */
package us.zoom.zmsg.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import us.zoom.libtools.utils.launchOnResumed
import us.zoom.proguard.ForcedRefresh
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMFragment

/**
 * A ZMFragment always returns early here. Otherwise a ZMActivity host's supportFragmentManager is
 * preferred over parentFragmentManager.
 */
fun Fragment.findFragmentManager(): FragmentManager {
    if (this is ZMFragment) {
        return getFragmentManagerByType(1)
    }

    val activity = activity

    return if (activity is ZMActivity) {
        activity.supportFragmentManager
    } else parentFragmentManager
}

fun <T> Fragment.collectInViewLifecycle(
    flow: Flow<T>,
    doInBackground: Boolean = false,
    collector: FlowCollector<T>
) {
    // viewLifecycleOwner throws if the fragment has no view, so call this only while the view
    // exists; collection then ends with the view's scope.
    collectInLifecycleScope(viewLifecycleOwner.lifecycleScope, flow, doInBackground, collector)
}

fun <T> Fragment.collectLiveDataInViewLifecycle(
    data: LiveData<T>,
    doInBackground: Boolean = false,
    collector: FlowCollector<T>
) {
    // The unlimited buffer keeps LiveData emissions from being dropped or suspended while the
    // collector is busy; collectLiveDataInLifecycleScope adds no such buffer.
    collectInViewLifecycle(data.asFlow().buffer(Channel.UNLIMITED), doInBackground, collector)
}

fun <T> Fragment.collectInLifecycleScope(
    scope: LifecycleCoroutineScope,
    flow: Flow<T>,
    doInBackground: Boolean = false,
    collector: FlowCollector<T>
) {
    scope.launch {
        flow.collect {
            // Values arriving after the fragment is detached are dropped
            if (isDetached) return@collect
            // Only a ForcedRefresh whose isForced is true counts; any other value type is never
            // forced.
            val forced = it is ForcedRefresh && it.isForced

            // The flag is true if either doInBackground or forced is set, e.g.
            // doInBackground=false with a forced value still passes true.
            launchOnResumed(doInBackground || forced) {
                collector.emit(it)
            }
        }
    }
}

fun <T> Fragment.collectLiveDataInLifecycleScope(
    scope: LifecycleCoroutineScope,
    data: LiveData<T>,
    doInBackground: Boolean = false,
    collector: FlowCollector<T>
) {
    collectInLifecycleScope(scope, data.asFlow(), doInBackground, collector)
}
