// Stands in for a missing part of the meeting SDK: what the pre-meeting page asks of its host: the meeting actions of the tab (start, join, schedule, transfer, lobby, My Notes) and its billing banner.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import us.zoom.uicommon.activity.ZMActivity

interface BillingBannerFactory {
    fun isEnabled(): Boolean
    fun enterMeeting(activity: ZMActivity)
    fun openMeetingActivity(activity: FragmentActivity)
    fun createMeeting(activity: ZMActivity)
    fun joinMeeting(activity: ZMActivity)
    fun showMeetingInfo(activity: ZMActivity)
    fun startMeetingFromTab(activity: ZMActivity)
    fun switchToMyPhone(meetingNumber: String)
    fun transfer(resId: String, deviceId: String, activity: ZMActivity): Boolean
    fun showMyNotesIntro(activity: ZMActivity)
    fun companionClick(resId: String, deviceId: String, activity: ZMActivity): Boolean
    fun sendOpenLobby()
    fun shareScreen(activity: ZMActivity)
    fun cancelTransfer(requestId: String)
}
