// Stands in for a missing part of the meeting SDK: time-zone helpers.
package us.zoom.proguard

import java.util.Calendar
import java.util.TimeZone

object DateTimeUtils {
    // The start (seconds since the epoch) of the day that the given time (seconds) falls on in the zone.
    @JvmStatic fun b(timeSeconds: Long, zoneId: String): Long {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone(zoneId))
        calendar.timeInMillis = timeSeconds * 1000
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis / 1000
    }
}
