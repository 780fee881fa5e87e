// Stands in for a missing part of the meeting SDK: the debug logger, on android.util.Log.
package us.zoom.proguard

import android.util.Log

object ZmDebugLog {
    fun logError(msg: String) { Log.e("ZmDebugLog", msg) }
}
