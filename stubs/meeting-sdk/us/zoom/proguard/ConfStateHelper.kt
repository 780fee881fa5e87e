// Stands in for a missing part of the meeting SDK: whether this app is in a meeting, as the SDK reports it.
package us.zoom.proguard

import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK

class ConfStateHelper private constructor() {
    fun isInConf(): Boolean = ZoomSDK.getInstance().meetingService?.meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING

    fun isLeaving(): Boolean = ZoomSDK.getInstance().meetingService?.meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING

    companion object {
        val instance = ConfStateHelper()
    }
}
