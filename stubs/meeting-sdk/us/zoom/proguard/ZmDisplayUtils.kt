// Stands in for a missing part of the meeting SDK: display helpers: the top inset (display cutout) of an activity's window, 0 elsewhere.
package us.zoom.proguard

import android.app.Activity
import android.content.Context

object ZmDisplayUtils {
    @JvmStatic fun getTopInset(context: Context): Int =
        (context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
}
