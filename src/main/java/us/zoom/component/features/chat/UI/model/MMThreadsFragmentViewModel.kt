/*
 * Holds screen state for a thread view: a text value exposed read-only to observers, an expand
 * flag, an opened marker, and two mode constants that tell list from detail.
 */
package us.zoom.component.features.chat.UI.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import us.zoom.proguard.ChatInstance
import us.zoom.proguard.NavigationController
import us.zoom.proguard.ObservableState
import us.zoom.proguard.StateHolder

internal class MMThreadsFragmentViewModel(
    private val inst: ChatInstance,
    private val iNav: NavigationController
) : ViewModel() {

    companion object {
        private const val TAG = "MMThreadsFragmentViewModel"
        const val THREAD_LIST_MODE = 1
        const val THREAD_DETAIL_MODE = 2

        @Retention(AnnotationRetention.SOURCE)
        annotation class EnvRestrict
    }

    /**
     * Seeded at construction, so an observer attached before any update still receives a value at
     * once.
     */
    val threadsText: LiveData<StateHolder<String>> = MutableLiveData<StateHolder<String>>().also { liveData ->
        liveData.value = StateHolder("")
    }

    val expandedState = ObservableState<Boolean>()

    internal var opened = false

}
