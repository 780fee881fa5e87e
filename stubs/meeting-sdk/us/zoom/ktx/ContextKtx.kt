// Stands in for a missing part of the meeting SDK: its Context extensions.
package us.zoom.ktx

import android.content.Context

// Density-independent pixels to whole pixels, rounded.
fun Context.dp(value: Float): Int = Math.round(value * resources.displayMetrics.density)
