// Stands in for a missing part of the meeting SDK: resolves a colour resource against the application context.
package us.zoom.proguard

import androidx.core.content.ContextCompat
import us.zoom.libtools.ZmBaseApplication

object ZmColorResolver {
    @JvmStatic
    fun getColor(resId: Int): Int = ZmBaseApplication.getInstance()?.let { ContextCompat.getColor(it, resId) } ?: 0
}
