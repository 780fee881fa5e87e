// Stands in for a missing part of the meeting SDK: the kind of meeting this user is in, as the engine reports it;
// without it a plain meeting, not in silent, view-only, webinar or green-room mode.
package us.zoom.proguard

object MeetingStateHelper {
    @JvmStatic fun isInSilentMode(): Boolean = false
    @JvmStatic fun isInViewOnlyMeeting(): Boolean = FeatureFlags2.isViewOnlyMeeting()
    @JvmStatic fun isInWebinar(): Boolean = FeatureFlags2.isWebinar()
    @JvmStatic fun isInGr(): Boolean = false
}
