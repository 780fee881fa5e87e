// Stands in for a missing part of the meeting SDK: the card renderer's logger, on android.util.Log.
package us.zoom.proguard

import android.util.Log

object FusionLog {
    private const val TAG = "Fusion"

    fun debug(tag: String, msg: String) { Log.d(tag.ifEmpty { TAG }, msg) }
    fun info(tag: String, msg: String) { Log.i(tag.ifEmpty { TAG }, msg) }
    fun error(tag: String, msg: String) { Log.e(tag.ifEmpty { TAG }, msg) }
}
