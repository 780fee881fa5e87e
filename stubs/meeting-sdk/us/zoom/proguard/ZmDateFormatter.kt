// Stands in for a missing part of the meeting SDK: date helpers.
package us.zoom.proguard

object ZmDateFormatter {
    // True when the time (ms since the epoch) lies before now.
    @JvmStatic fun isPast(timeMillis: Long): Boolean = timeMillis < System.currentTimeMillis()
}
