// Stands in for a missing part of the meeting SDK: the Prism banner: a message with an optional action, coloured by its status.
package us.zoom.prism.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class ZMPrismBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val messageView = TextView(context).also { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    private val actionView = Button(context).also { addView(it) }
    private var variant = 0

    init {
        orientation = HORIZONTAL
        setStatus(0)
    }

    // 0 is a full-width banner, 1 an inline one.
    fun setVariant(variant: Int) = apply { this.variant = variant }

    // 0 informs (blue), 1 tells of success (green).
    fun setStatus(status: Int) = apply {
        setBackgroundColor(if (status == 1) Color.rgb(0xE3, 0xF6, 0xE8) else Color.rgb(0xE1, 0xEE, 0xFD))
        messageView.setTextColor(Color.BLACK)
    }

    fun setMessage(message: CharSequence?) = apply { messageView.text = message }

    // A null text hides the action.
    fun setAction(text: CharSequence?, onClick: (() -> Unit)?) = apply {
        actionView.text = text
        actionView.visibility = if (text == null) GONE else VISIBLE
        actionView.setOnClickListener(if (onClick == null) null else OnClickListener { onClick() })
    }
}
