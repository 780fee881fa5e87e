// Stands in for a missing part of the meeting SDK: picks an avatar's background colour from its colour seed.
package us.zoom.proguard

import android.content.Context
import androidx.core.content.ContextCompat
import us.zoom.videomeetings.R

object AvatarColorProvider {
    private val PALETTE = intArrayOf(
        R.color.zm_avatar_bg_1, R.color.zm_avatar_bg_2, R.color.zm_avatar_bg_3,
        R.color.zm_avatar_bg_4, R.color.zm_avatar_bg_5, R.color.zm_avatar_bg_6,
    )

    // The same seed always gives the same colour; a null seed gives the first.
    @JvmStatic
    fun colorFor(context: Context, seed: String?): Int =
        ContextCompat.getColor(context, PALETTE[Math.floorMod(seed?.hashCode() ?: 0, PALETTE.size)])

    @JvmStatic
    fun getColor(context: Context, seed: String?): Int = colorFor(context, seed)
}
