// Stands in for a missing part of the meeting SDK: maps an emoji reaction's code to its picture; every code shows the one placeholder emoji.
package us.zoom.proguard

import us.zoom.videomeetings.R

object IconMapper {
    fun iconResOf(code: String?): Int? = code?.let { R.drawable.zm_reaction_emoji }
    val instance: IconMapper get() = this

    // The raise-hand button's icon; every code shows the one hand.
    fun getIconResId(code: Int): Int = R.drawable.icon_toolbar_raise_hand

    // A reaction's emoji, a raised hand in a skin tone and the skin-tone hand: every one shows the placeholder picture.
    fun getEmojiIconRes(unicode: String): Int = R.drawable.zm_reaction_emoji
    fun getNvfIconRes(nvfType: Int, skintone: Int): Int = R.drawable.icon_toolbar_raise_hand
    fun getSkintoneIconRes(skintone: Int): Int = R.drawable.icon_toolbar_raise_hand
}
