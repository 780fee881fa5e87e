// Stands in for a missing part of the meeting SDK: what a list's empty view shows: icon, tips and an action.
package us.zoom.proguard

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class EmptyViewConfig(
    @DrawableRes private val iconRes: Int,
    @StringRes private val tipsRes: Int,
    @StringRes private val subTipsRes: Int = 0,
    @StringRes private val reactTextRes: Int = 0,
    private val reactClickListener: View.OnClickListener? = null,
) {
    fun iconRes(): Int = iconRes
    fun tips(): CharSequence = AppContextProvider.getString(tipsRes) ?: ""
    fun subTipsRes(): Int = subTipsRes
    fun reactTextRes(): Int = reactTextRes
    fun reactClickListener(): View.OnClickListener? = reactClickListener
}
