// Stands in for a missing part of the meeting SDK: the engine's switches for the meeting's screens, at their defaults.
package us.zoom.proguard

object FeatureFlags2 {
    fun isGalleryOrderEnabled(): Boolean = false

    // A meeting, not a webinar; its number is shown and the host's menu is on.
    fun isWebinar(): Boolean = false

    fun isMeetingNumberShown(): Boolean = true

    fun isMyMeetingMenuDisabled(): Boolean = false
}
