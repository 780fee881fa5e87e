/*
 * Forwards emissions from two shared flows of AicPlusUniversalUiViewModel to caller callbacks
 * while an activity is started. Each collect function launches in the activity's lifecycle scope,
 * gets the view model through ViewModelFactoryHolder, and feeds one flow into a private
 * FlowCollector that invokes the block.
 */
package us.zoom.aicplus.conf.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.aicplus.conf.viewmodel.AicPlusUniversalUiViewModel
import us.zoom.proguard.ViewModelFactoryHolder

object ZmAicPlusViewModelNotifyKits {
    fun collectShowOrHideAICompanionPage(activity: FragmentActivity,
                                         block: (open: Boolean) -> Unit) {
        activity.lifecycleScope.launch {
            // Collection is cancelled when the activity stops and relaunched on each restart, so
            // the block never runs while the activity is stopped.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The view model is looked up again on every restart because this lookup sits
                // inside the repeated block.
                val viewModel = ViewModelFactoryHolder.getInstance().getViewModel(
                    activity,
                    AicPlusUniversalUiViewModel::class.java
                )
                viewModel.getShowOrHideSharedFlow()
                    .collect(ShowOrHideCollector(block))
            }
        }
    }

    /**
     * Follows the same lifecycle handling as the function above, but for the force-show flow.
     */
    fun collectForceShowAICompanionPage(activity: FragmentActivity, block: () -> Unit) {
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val viewModel = ViewModelFactoryHolder.getInstance().getViewModel(
                    activity,
                    AicPlusUniversalUiViewModel::class.java
                )
                viewModel.getForceShowSharedFlow()
                    .collect(ForceShowCollector(block))
            }
        }
    }

    /**
     * Passes each emitted Boolean to the block unchanged.
     */
    private class ShowOrHideCollector(val block: (open: Boolean) -> Unit) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            onValue(value)
        }

        private fun onValue(value: Boolean) {
            block.invoke(value)
        }
    }

    private class ForceShowCollector(val block: () -> Unit) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            onValue(value)
        }

        // The emitted value is ignored; every emission forces the page to show.
        private fun onValue(value: Boolean) {
            block.invoke()
        }
    }
}
