// Stands in for a missing part of the meeting SDK: turns dp into pixels on the screen's density.
package us.zoom.proguard

import android.content.res.Resources

object DimenUtils {
    @JvmStatic fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
