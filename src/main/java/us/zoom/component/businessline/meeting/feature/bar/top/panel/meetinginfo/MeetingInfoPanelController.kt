/*
 * Builds the meeting-info panel's data once, when the object is constructed, and exposes it as a
 * StateFlow. The builder reads strings from MeetingInfoStrings, and feature flags and the SDK
 * session decide whether some of those fields are filled or left empty. The data carries two
 * callbacks bound to this controller. Each callback copies a URL to the clipboard using the
 * application context and then shows a toast. Nothing in this class writes to the state after
 * construction.
 */
package us.zoom.component.businessline.meeting.feature.bar.top.panel.meetinginfo

import android.content.Context

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.MeetingInfoStrings
import us.zoom.proguard.MeetingInfoUiData
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

class MeetingInfoPanelController(
    private val appCtx: Context,
) {

    companion object {
        private const val TAG = "MeetingInfoPanelControl"
    }

    /**
     * This initializer runs buildMeetingInfoData during construction, so the flag and session
     * values are read at that moment.
     */
    private val mutableState: MutableStateFlow<MeetingInfoUiData> = MutableStateFlow(buildMeetingInfoData())
    /**
     * Read-only view, so callers cannot replace the panel data.
     */
    val uiState: StateFlow<MeetingInfoUiData> = mutableState

    private fun buildMeetingInfoData(): MeetingInfoUiData {
        val isWebinar = FeatureFlags2.isWebinar()
        val meetingTitle = MeetingInfoStrings.getMeetingTitle()
        val meetingUserInfo = MeetingInfoStrings.getMeetingUserInfo()
        val meetingNumberTitle = MeetingInfoStrings.getMeetingNumberTitle()
        // When the flag is off, only the number text is blanked and its title is still shown.
        val meetingNumberText =
            if (FeatureFlags2.isMeetingNumberShown()) MeetingInfoStrings.getMeetingNumberText() else ""
        // Only the title is gated here. The invite URL itself is read later, when the copy
        // callback runs.
        val inviteUrlTitle = if (shouldShowInviteLink()) MeetingInfoStrings.getInviteUrlTitle() else ""
        val eventUrl = MeetingInfoStrings.getEventUrl()
        // The event URL is passed through unconditionally, and only its title depends on the
        // session's hidden setting.
        val eventUrlTitle = if (canShowEventUrl()) MeetingInfoStrings.getEventUrlTitle() else ""
        val secretKeyTitle = MeetingInfoStrings.getSecretKeyTitle()
        val scanToJoinText = MeetingInfoStrings.getScanToJoinText()
        // The arguments are positional, so their order must match the MeetingInfoUiData
        // constructor exactly.
        return MeetingInfoUiData(
            isWebinar,
            meetingTitle,
            meetingUserInfo,
            meetingNumberTitle,
            meetingNumberText,
            inviteUrlTitle,
            eventUrl,
            eventUrlTitle,
            secretKeyTitle,
            "",
            scanToJoinText,
            ::onClickCopyInviteUrl,
            ::onClickCopyEventUrl,
        )
    }

    private fun onClickCopyInviteUrl() {
        ZmLog.log(TAG, "onClickCopyInviteUrl called")
        // The invite URL is fetched on each click rather than stored in the UI data.
        ZmMimeTypeUtils.copyText(
            appCtx,
            MeetingInfoStrings.getInviteUrl(),
        )
        ToastUtils.show(
            appCtx.getString(R.string.zm_lbl_turn_on_auto_copy_invite_link_topic_155922),
            1,
        )
    }

    private fun onClickCopyEventUrl() {
        ZmLog.log(TAG, "onClickCopyEventUrl called")
        ZmMimeTypeUtils.copyText(
            appCtx,
            MeetingInfoStrings.getEventUrl(),
        )
        ToastUtils.show(
            appCtx.getString(R.string.zm_meeting_info_event_page_toast_167537),
            1,
        )
    }

    private fun shouldShowInviteLink(): Boolean {
        val disableMyMeetingMenu = FeatureFlags2.isMyMeetingMenuDisabled()
        // A disabled my-meeting menu hides the invite link no matter what the session reports.
        if (disableMyMeetingMenu) return false
        val sessionId = ZmMeetingSDKMgr.getConf().getSessionContext().getSessionId()
        val session = ZmMeetingSDKMgr.getConf().getSessionContext().getSession()
        val meetingItem = ZmMeetingSDKMgr.getConf().getSessionContext().getMeetingItem()
        // A session backed by a meeting item lets the meeting item decide.
        return if (session.hasMeetingItem(sessionId))
            meetingItem.canShowInviteLink(sessionId) else session.canShowInviteLink(sessionId)
    }

    private fun canShowEventUrl(): Boolean {
        val sessionId = ZmMeetingSDKMgr.getConf().getSessionContext().getSessionId()
        val session = ZmMeetingSDKMgr.getConf().getSessionContext().getSession()
        // The URL is shown unless the session marks it hidden for the current session ID.
        return !session.isEventUrlHidden(sessionId)
    }
}
