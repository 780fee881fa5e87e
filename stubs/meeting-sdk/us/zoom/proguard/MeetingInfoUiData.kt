// Stands in for a missing part of the meeting SDK: what the top bar's meeting-information panel shows.
package us.zoom.proguard

data class MeetingInfoUiData(
    val isWebinar: Boolean,
    val meetingTitle: String,
    val meetingUserInfo: String,
    val meetingNumberTitle: String,
    val meetingNumberText: String,
    val inviteUrlTitle: String,
    val eventUrl: String,
    val eventUrlTitle: String,
    val secretKeyTitle: String,
    val secretKeyText: String,
    val scanToJoinText: String,
    val onClickCopyInviteUrl: () -> Unit,
    val onClickCopyEventUrl: () -> Unit,
)
