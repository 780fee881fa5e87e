// Stands in for a missing part of the meeting SDK: logs caught exceptions, on android.util.Log.
package us.zoom.proguard

import android.util.Log

object ExceptionLogger {
    @JvmStatic
    fun log(e: Throwable) { Log.w("ExceptionLogger", e) }
}
