// Stands in for a missing part of the meeting SDK: the transcription module's parts for one meeting: the host, the sink dispatcher, the detail page and stop flow.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.features.transcription.business.TranscriptionSinkDispatcher
import us.zoom.component.features.transcription.data.StopTranscriptionUIState
import us.zoom.component.features.transcription.data.StopTranscriptionUIState.StopDialogType

class TranscriptionComponents {
    private val scope = MainScope()
    private val dispatcher = TranscriptionSinkDispatcher()
    val host = CoroutineHost()
    val delegate = TranscriptionDelegate()
    val stopController = StopController()
    val detailController = DetailController()
    val stopCoordinator = StopCoordinator(stopController)

    fun sinkDispatcher(): TranscriptionSinkDispatcher = dispatcher
    fun coroutineScope(): CoroutineScope = scope

    /** The stop-transcription dialogs: confirm, ask the host, a request received from someone. */
    class StopController {
        private val state = MutableStateFlow(StopTranscriptionUIState())
        var stopped = false
            private set
        var hostAsked = false
            private set

        fun uiStateFlow(): StateFlow<StopTranscriptionUIState> = state
        fun onStopRequested() { state.value = StopTranscriptionUIState(show = true, dialogType = StopDialogType.STOP_CONFIRM) }
        fun onAskHostRequested() { state.value = StopTranscriptionUIState(show = true, dialogType = StopDialogType.ASK_HOST) }
        fun confirmStop() { stopped = true; dismiss() }
        fun askHost() { hostAsked = true; dismiss() }
        fun acceptRequest() { stopped = true; dismiss() }
        fun declineRequest() { dismiss() }
        fun onCancel() { dismiss() }
        fun dismiss() { state.value = StopTranscriptionUIState() }
    }

    class DetailController {
        data class UiState(val isVisible: Boolean = true)

        private val state = MutableStateFlow(UiState())

        fun uiStateFlow(): StateFlow<UiState> = state
        fun reset() { state.value = UiState() }
        fun close() { state.value = UiState(isVisible = false) }
        /** Without a meeting engine the user is not known as host, so a stop goes through the host. */
        fun canStopDirectly(): Boolean = false
    }

    class StopCoordinator(private val stopController: StopController) {
        fun requestStop() { stopController.onStopRequested() }
    }
}
