// Stands in for a missing part of the meeting SDK: reads the build's configuration flags from resources.
package us.zoom.proguard

import android.content.Context

object ConfigUtils {
    @JvmStatic fun getBoolean(context: Context?, resId: Int, defaultValue: Boolean): Boolean =
        try {
            context?.resources?.getBoolean(resId) ?: defaultValue
        } catch (e: android.content.res.Resources.NotFoundException) {
            defaultValue
        }
}
