// Stands in for a missing part of the meeting SDK: dp/px conversion.
package us.zoom.proguard

import android.content.Context
import android.content.res.Resources

object DensityUtils {
    @JvmStatic fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic fun getString(id: Int): String = AppContextProvider.getString(id) ?: ""
}
