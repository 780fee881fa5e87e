/*
 * Works like the context observer but for the loading flag: each re-entry into the given state
 * re-reads the view model and flow, and a null at either step skips that round.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 在视图生命周期处于 [mainActiveState] 时收集回调 ViewModel 的加载状态流
 */
internal suspend fun ZappAppComponent.observeLoadingFlow(
    fragment: Fragment,
    mainActiveState: Lifecycle.State
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        val model = callBackViewModel ?: return@repeatOnLifecycle
        val flow = model.loadingFlow
        if (flow == null) {
            return@repeatOnLifecycle
        }

        flow.collect(BooleanCollector(this@observeLoadingFlow))
    }
}
