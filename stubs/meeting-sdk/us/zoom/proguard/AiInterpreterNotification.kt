// Stands in for a missing part of the meeting SDK: turns the AI interpreter's state into actions on its tip panel
// (1 shows it, 2 dismisses it) for the screen that hosts the panel.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class AiInterpreterNotification {
    private val panelActions = MutableSharedFlow<Int>(extraBufferCapacity = 8)
    private var started = false
    private var lastOn: Boolean? = null

    fun getPanelActionFlow(): SharedFlow<Int> = panelActions

    fun start() {
        started = true
    }

    // The panel opens when the interpreter turns on and closes when it turns off; repeated states change nothing.
    fun forward(state: AiInterpreterUiState) {
        val interpreterOn = state.isInterpreterOn
        if (!started || lastOn == interpreterOn) return
        val first = lastOn == null
        lastOn = interpreterOn
        if (first && !interpreterOn) return
        panelActions.tryEmit(if (interpreterOn) 1 else 2)
    }

    fun reset() {
        started = false
        lastOn = null
    }

    // Whether the interpreter's bottom sheet may show; the status use case sets it when the user asks for the interpreter.
    var bottomSheetVisible = false
        private set

    fun setBottomSheetVisible(visible: Boolean) {
        bottomSheetVisible = visible
    }

    // An action that the engine asks of the tip panel.
    fun handleAction(action: Int) {
        panelActions.tryEmit(action)
    }
}
