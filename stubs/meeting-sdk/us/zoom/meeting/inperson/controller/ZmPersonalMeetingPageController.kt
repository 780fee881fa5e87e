// Stands in for a missing part of the meeting SDK: the in-person meeting page's controller, which keeps the live transcript and the page's state.
package us.zoom.meeting.inperson.controller

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.meeting.inperson.ZmPersonalMeetingMgr
import us.zoom.proguard.AttendeeItem
import us.zoom.uicommon.avatar.AvatarController
import java.text.DateFormat
import java.util.Date

class ZmPersonalMeetingPageController : ZmAbsComposePageController() {

    // What the meeting reports to the page.
    enum class Bridge { ConfFail, ConfLeaveComplete, UserConfirmStartArchive, UserCustomConfirmStartArchive, AiCompanionIsOnTips, CloseOtherMeeting }

    private val messages = MutableStateFlow<List<AttendeeItem>>(emptyList())
    private val hasUserScrolled = MutableStateFlow(false)
    private val bridges = MutableSharedFlow<Bridge>(extraBufferCapacity = 8)
    private var activity: Activity? = null
    var voiceRecorderEnabled = true
        private set

    fun getMessagesFlow(): StateFlow<List<AttendeeItem>> = messages
    fun getHasUserScrolledFlow(): StateFlow<Boolean> = hasUserScrolled
    fun getBridgeFlow(): SharedFlow<Bridge> = bridges

    fun setUserScrolledDownTo(scrolled: Boolean) {
        hasUserScrolled.value = scrolled
    }

    fun onInit() {
        messages.value = emptyList()
        voiceRecorderEnabled = true
    }

    fun onRelease() {
        activity = null
        bridges.tryEmit(Bridge.ConfLeaveComplete)
    }

    // A new speaker row; the next transcript lines go under it.
    fun updateSpeakerName(name: String, jid: String) {
        val time = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(Date())
        messages.value = messages.value + AttendeeItem.DefaultSpeakerItem(
            AvatarController.AvatarBuilder(true).withName(name, jid), name, time, onRename = ::renameSpeaker)
    }

    fun addContent(text: String) {
        val time = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(Date())
        messages.value = messages.value + AttendeeItem.ContentItem(text, time)
    }

    fun renameSpeaker(index: Int, id: String, name: String) {
        val list = messages.value.toMutableList()
        val item = list.getOrNull(index) as? AttendeeItem.DefaultSpeakerItem ?: return
        if (item.id == id) {
            list[index] = item.copy(name = name, description = name)
            messages.value = list
        }
    }

    fun onActivityAttached(activity: Activity) {
        this.activity = activity
    }

    fun onActivityDetached(activity: Activity) {
        if (this.activity === activity) this.activity = null
    }

    fun bindActivity(activity: FragmentActivity) {
        onActivityAttached(activity)
    }

    fun disableVoiceRecorder() {
        voiceRecorderEnabled = false
    }

    override fun getContext(): Context = activity ?: ZmPersonalMeetingMgr.getContext()
}
