// Stands in for a missing part of the meeting SDK: how long this user has been in the meeting, in seconds, from the SDK's join.
package us.zoom.proguard

import us.zoom.sdk.ZoomSDK

class ConfTimerApi {
    fun getConnectedDuration(confInstInfo: ConfInstInfo): Long {
        val since = ZoomSDK.getInstance().meetingService?.inMeetingSince ?: return 0
        return if (since > 0) (System.currentTimeMillis() - since) / 1000 else 0
    }
}
