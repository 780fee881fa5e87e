// Stands in for a missing part of the meeting SDK: date helpers.
package us.zoom.proguard

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ZmDateFormatter {
    // True when the time (ms since the epoch) lies before now.
    @JvmStatic fun isPast(timeMillis: Long): Boolean = timeMillis < System.currentTimeMillis()

    // Hours and minutes of the given time, e.g. 14:05.
    fun formatTimeMin(timeMs: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timeMs))
}
