// Stands in for a missing part of the meeting SDK: whether attendees may annotate a meeting instance's share; it goes
// to the share module's annotation service.
package us.zoom.proguard

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

object AnnotatePermission {
    @JvmStatic
    fun setAnnotateDisabled(confInstInfo: ConfInstInfo, disabled: Boolean) =
        ZmMeetingSDKMgr.getInstance().getShareModule().getAnnotationService().setAttendeeAnnotateDisabled(confInstInfo, disabled)
}
