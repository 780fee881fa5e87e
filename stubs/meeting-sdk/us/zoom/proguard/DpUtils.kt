// Stands in for a missing part of the meeting SDK: dp to pixels on the system display.
package us.zoom.proguard

import android.content.res.Resources

object DpUtils {
    @JvmStatic fun toPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic fun dpToPx(dp: Int): Int = toPx(dp)

    // The application's context, which the display helpers read.
    @JvmStatic fun a(): android.content.Context = com.belrozo.videobox.VideoBoxApplication.getNonNullInstance()
}
