// Stands in for a missing part of the meeting SDK: the share sources' states: which source the presenter selects. The
// engine reports it; without it no source is selected.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object ShareSourceDi {
    class States {
        private val presenterStatus = MutableSharedFlow<SelectSourceEvent>(extraBufferCapacity = 16)
        fun getPresenterStatus(): SharedFlow<SelectSourceEvent> = presenterStatus
    }

    private val states = States()

    @JvmStatic fun getStates(): States = states
}
