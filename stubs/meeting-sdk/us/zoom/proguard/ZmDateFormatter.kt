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
    // A duration in seconds as mm:ss, or h:mm:ss from an hour on.
    fun formateDuration(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
    }

    // A day as the list's labels show it: the short week day, month and day, e.g. "Wed, Dec 16".
    @JvmStatic fun formatDateShortWeekMonth(context: android.content.Context, timeMillis: Long): String =
        android.text.format.DateUtils.formatDateTime(context, timeMillis,
            android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY or android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY or
                android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_ABBREV_MONTH or
                android.text.format.DateUtils.FORMAT_NO_YEAR)

    // A day and time, for the list's logs.
    @JvmStatic fun c(context: android.content.Context, timeMillis: Long): String =
        android.text.format.DateUtils.formatDateTime(context, timeMillis,
            android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_SHOW_TIME)
}
