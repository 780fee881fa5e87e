// Stands in for a missing part of the meeting SDK: whether a foldable device is half open; a device that does not fold
// never is.
package us.zoom.proguard

import android.app.Activity

object FoldableUtils {
    @JvmStatic fun isInHalfOpenMode(activity: Activity): Boolean = false
}
