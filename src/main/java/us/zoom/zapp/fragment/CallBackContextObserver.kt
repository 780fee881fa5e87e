/*
 * Each time the view lifecycle re-enters the given state, the view model and its context flow are
 * read afresh, and collection is cancelled when the lifecycle drops below that state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 在视图生命周期处于 [mainActiveState] 时收集回调 ViewModel 的 ZappContext 流
 */
internal suspend fun ZappAppComponent.observeContextFlow(
    fragment: Fragment,
    mainActiveState: Lifecycle.State
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        val model = callBackViewModel
        // A null here skips only this round.
        if (model == null) {
            return@repeatOnLifecycle
        }

        val flow = model.contextFlow
        if (flow == null) {
            return@repeatOnLifecycle
        }
        flow.collect(DetailPageCollector(this@observeContextFlow))
    }
}
