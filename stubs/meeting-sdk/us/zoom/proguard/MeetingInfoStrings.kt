// Stands in for a missing part of the meeting SDK: the texts of the meeting's information: its labels (with no engine, no topic), and the meeting number and links of the meeting that
// the SDK joined (the stand-in has no meeting links).
package us.zoom.proguard

import us.zoom.sdk.ZoomSDK
import us.zoom.videomeetings.R

object MeetingInfoStrings {
    private fun text(id: Int): String = AppContextProvider.getContext().getString(id)

    @JvmStatic fun getMeetingTopic(): String = ""

    fun getMeetingTitle(): String = text(R.string.zm_meeting_info_title)

    fun getMeetingUserInfo(): String = ""

    fun getMeetingNumberTitle(): String = text(R.string.zm_meeting_info_number_title)

    fun getMeetingNumberText(): String = ZoomSDK.getInstance().meetingService?.currentMeetingNumber.orEmpty()

    fun getInviteUrlTitle(): String = text(R.string.zm_meeting_info_invite_link_title)

    fun getInviteUrl(): String = ""

    fun getEventUrl(): String = ""

    fun getEventUrlTitle(): String = text(R.string.zm_meeting_info_event_link_title)

    fun getSecretKeyTitle(): String = text(R.string.zm_meeting_info_encryption_title)

    fun getScanToJoinText(): String = text(R.string.zm_meeting_info_scan_to_join)
}
