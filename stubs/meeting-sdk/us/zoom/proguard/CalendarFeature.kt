// Stands in for a missing part of the meeting SDK: whether the merged calendar-plus-meetings list is turned on; the engine that would say so is absent, so it is off.
package us.zoom.proguard

object CalendarFeature {
    @JvmStatic fun a(): Boolean = false
}
