// Stands in for a missing part of the meeting SDK: its Context extensions.
package us.zoom.ktx

import android.content.Context

// Density-independent pixels to whole pixels, rounded.
fun Context.dp(value: Float): Int = Math.round(value * resources.displayMetrics.density)

// A view's resources: a string, dp in pixels, a dimension in pixels.
fun android.view.View.stringFromRes(@androidx.annotation.StringRes res: Int): String = context.getString(res)
fun android.view.View.stringOf(@androidx.annotation.StringRes res: Int): String = context.getString(res)
fun android.view.View.dp2px(value: Float): Int = context.dp(value)
fun android.view.View.dimenToPx(@androidx.annotation.DimenRes res: Int): Int = resources.getDimensionPixelSize(res)
