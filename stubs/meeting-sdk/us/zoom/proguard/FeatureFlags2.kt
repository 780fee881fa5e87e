// Stands in for a missing part of the meeting SDK: the meeting's feature flags as the engine reports them; with no
// meeting engine behind it, each flag is off.
package us.zoom.proguard

object FeatureFlags2 {
    @JvmStatic
    fun isWebinar(): Boolean = false

    @JvmStatic
    fun isViewOnlyMeeting(): Boolean = false
}
