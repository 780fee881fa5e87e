// Stands in for a missing part of the meeting SDK: the waiting room page's controller. No meeting engine here: the host never admits the user;
// it keeps the page's state (leave confirm, renamed tip, wait alert, own mute and video) and leaves by closing the screen.
package us.zoom.proguard

import android.content.Context
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

class ZmWaitingRoomController(private val context: Context?) : ZmAbsComposePageController() {
    data class WaitingRoomState(
        val isLeaveConfirmVisible: Boolean = false,
        val changedName: String = "",
        val isWaitAlertVisible: Boolean = false,
        val isMuted: Boolean = true,
        val isVideoOn: Boolean = false,
        val isPaused: Boolean = false,
    )

    enum class Event { LEAVE }

    private val state = MutableStateFlow(WaitingRoomState())
    val waitingRoomState: StateFlow<WaitingRoomState> get() = state
    val pageDelegate = ZmPageDelegate<Event>()

    override fun getContext(): Context? = context

    fun onLeaveClick() { state.value = state.value.copy(isLeaveConfirmVisible = true) }
    fun dismissLeaveConfirm() { state.value = state.value.copy(isLeaveConfirmVisible = false) }
    fun dismissNameChangedTip() { state.value = state.value.copy(changedName = "") }
    fun dismissWaitAlert() { state.value = state.value.copy(isWaitAlertVisible = false) }

    fun leaveMeeting(activity: FragmentActivity?) {
        state.value = WaitingRoomState()
        pageDelegate.send(Event.LEAVE)
    }

    fun handleEvent(activity: FragmentActivity, event: Event) {
        when (event) {
            Event.LEAVE -> activity.finish()
        }
    }

    fun onMuteClick() { state.value = state.value.copy(isMuted = !state.value.isMuted) }
    fun onVideoClick() { state.value = state.value.copy(isVideoOn = !state.value.isVideoOn) }
    fun onPauseClick() { state.value = state.value.copy(isPaused = !state.value.isPaused) }
    fun onStopClick() { state.value = state.value.copy(isPaused = false, isVideoOn = false) }

    // Sharing, chat, reactions, more and settings wait until the host admits the user.
    private fun showWaitAlert() { state.value = state.value.copy(isWaitAlertVisible = true) }
    fun onShareClick(activity: FragmentActivity?) = showWaitAlert()
    fun onChatClick() = showWaitAlert()
    fun onReactionClick(activity: FragmentActivity?) = showWaitAlert()
    fun onMoreClick(activity: FragmentActivity?) = showWaitAlert()
    fun onSettingsClick() = showWaitAlert()

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean = false
}
