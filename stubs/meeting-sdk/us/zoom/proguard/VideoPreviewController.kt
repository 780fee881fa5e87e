// Stands in for a missing part of the meeting SDK: the video preview (join) page's controller. No meeting engine or sign-in service here:
// it keeps the page's state (name, audio, video, dialogs); joining hands on by closing the preview, and sign-in opens the
// sign-in screen, whose account service refuses every sign-in.
package us.zoom.proguard

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.LoginActivity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

class VideoPreviewController(private val context: Context?, defaultName: String) : ZmAbsComposePageController() {
    enum class PageState { PREVIEW, JOINING }

    enum class Event { CLOSE }

    data class UiState(
        val defaultName: String,
        val isAudioOn: Boolean = false,
        val isVideoOn: Boolean = false,
        val isAutoJoinPending: Boolean = false,
        val isLeaveConfirmVisible: Boolean = false,
        val isEditNameVisible: Boolean = false,
        val isErrorVisible: Boolean = false,
        val errorTitle: String = "",
        val errorMessage: String = "",
        val asGuest: Boolean = false,
        val cameraIndex: Int = 0,
    )

    data class PreviewUiState(val isPreviewing: Boolean = false)

    class PreviewModel {
        val uiState = MutableStateFlow(PreviewUiState())
        val events = Channel<Event>(Channel.BUFFERED)

        fun previewUiStateFlow(): StateFlow<PreviewUiState> = uiState
        fun eventFlow(): Flow<Event> = events.receiveAsFlow()
    }

    private val pageState = MutableStateFlow(PageState.PREVIEW)
    private val state = MutableStateFlow(UiState(defaultName, isEditNameVisible = defaultName.isBlank()))
    private val userNameTag = MutableStateFlow(defaultName)
    private val model = PreviewModel()

    override fun getContext(): Context? = context

    fun pageStateFlow(): StateFlow<PageState> = pageState
    fun uiStateFlow(): StateFlow<UiState> = state
    fun userNameTagFlow(): StateFlow<String> = userNameTag
    fun previewModel(): PreviewModel = model

    private fun update(block: UiState.() -> UiState) { state.value = state.value.block() }

    fun setAudioEnabled(on: Boolean) = update { copy(isAudioOn = on) }
    fun setVideoEnabled(on: Boolean) {
        update { copy(isVideoOn = on) }
        model.uiState.value = PreviewUiState(isPreviewing = on)
    }
    fun hideVideo() = setVideoEnabled(false)
    fun setOption(cameraIndex: Int) = update { copy(cameraIndex = cameraIndex) }
    fun onNameChanged(name: String) { userNameTag.value = name }
    fun saveName(name: String) {
        userNameTag.value = name.trim()
        update { copy(defaultName = name.trim(), isEditNameVisible = false) }
    }
    fun dismissLeaveConfirm() = update { copy(isLeaveConfirmVisible = false) }
    fun dismissEditName() = update { copy(isEditNameVisible = false) }
    fun onPreviewAction() = update { copy(isErrorVisible = false) }
    fun close() { model.events.trySend(Event.CLOSE) }

    fun autoJoinIfReady() { if (userNameTag.value.isNotBlank()) update { copy(isAutoJoinPending = false) } }
    fun prepareJoinMeeting() = update { copy(isLeaveConfirmVisible = false) }
    fun finishJoinMeeting() { pageState.value = PageState.JOINING }
    fun joinWithActivity(activity: FragmentActivity?) { finishJoinMeeting() }
    fun joinAsGuestStart() = update { copy(asGuest = true) }
    fun joinAsGuestFinish() = prepareJoinMeeting()
    fun joinAsAnotherAccountStart() = update { copy(asGuest = false) }
    fun joinAsAnotherAccountFinish() = signIn()

    /** The preview hands on to the meeting: its page closes. */
    fun joinMeeting(host: CaptionHost) {
        if (userNameTag.value.isBlank()) {
            update { copy(isEditNameVisible = true) }
            return
        }
        finishJoinMeeting()
        host.requestClosePage(null)
    }

    fun signIn() {
        LoginActivity.show(context ?: return, null, null)
    }

    fun handleEvent(activity: FragmentActivity, event: Event) {
        when (event) {
            Event.CLOSE -> activity.finish()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean = false
}
