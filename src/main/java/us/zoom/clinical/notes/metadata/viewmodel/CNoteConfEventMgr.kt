/*
 * Relays clinical notes metadata events between callers and CNoteConfViewModel instances. The
 * dispatch functions push a value to every registered view model. The collect functions attach a
 * block to one activity's own view model flows, and only while that activity is at least STARTED.
 */
package us.zoom.clinical.notes.metadata.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import us.zoom.proguard.ViewModelRegistry

object CNoteConfEventMgr {

    /**
     * With no registered view models, the call does nothing.
     */
    fun dispatchShowState(show: Boolean) {
        ViewModelRegistry.getAll(CNoteConfViewModel::class.java).forEach {
            it.showOrHideCNoteMetadataUI(show)
        }
    }

    fun dispatchSaveResult(suc: Boolean) {
        ViewModelRegistry.getAll(CNoteConfViewModel::class.java).forEach {
            it.showSaveResultToast(suc)
        }
    }

    fun collectShowOrHideCNoteMetadataUI(activity: FragmentActivity, block: (Boolean) -> Unit) {
        activity.lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and starts again on
            // return, and the launch ends with the activity's lifecycleScope.
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The view model is looked up again each time collection restarts.
                ViewModelRegistry.get(activity, CNoteConfViewModel::class.java).metadataVisibility
                    .collect {
                        block(it)
                    }
            }
        }
    }

    fun collectShowSaveResultToast(activity: FragmentActivity, block: (Boolean) -> Unit) {
        activity.lifecycleScope.launch {
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ViewModelRegistry.get(activity, CNoteConfViewModel::class.java).saveResult
                    .collect {
                        block(it)
                    }
            }
        }
    }
}
