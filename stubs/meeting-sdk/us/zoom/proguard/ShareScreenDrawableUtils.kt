// Stands in for a missing part of the meeting SDK: the share-screen toolbar's button background: a rounded rectangle.
package us.zoom.proguard

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

object ShareScreenDrawableUtils {
    @JvmStatic
    fun createBackground(context: Context, @ColorInt color: Int): Drawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = 8 * context.resources.displayMetrics.density
    }
}
