// Stands in for a missing part of the meeting SDK: a small text badge ("New") in a Prism colour.
package us.zoom.prism.badge

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ZMPrismTextBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        setTextColor(Color.WHITE)
    }

    fun setColorStyle(style: ZMPrismTextBadgeDrawable.Style.ColorStyle) {
        setBackgroundColor(style.color)
    }
}
