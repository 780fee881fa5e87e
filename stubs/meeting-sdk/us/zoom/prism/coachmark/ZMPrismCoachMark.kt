// Stands in for a missing part of the meeting SDK: the Prism coach mark, a small popup of a title and a text beside an anchor view.
package us.zoom.prism.coachmark

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

class ZMPrismCoachMark private constructor(private val context: Context) {

    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var dismissOnOutsideTouch = false
    private var showCloseButton = false
    private var onDismiss: (() -> Unit)? = null
    private var popup: PopupWindow? = null

    fun setTitle(title: CharSequence?) = apply { this.title = title }
    fun setContent(content: CharSequence?) = apply { this.content = content }
    fun setDismissOnOutsideTouch(dismiss: Boolean) = apply { dismissOnOutsideTouch = dismiss }
    fun setShowCloseButton(show: Boolean) = apply { showCloseButton = show }
    fun setOnDismissListener(listener: () -> Unit) = apply { onDismiss = listener }

    fun show(anchor: View) {
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 24, 32, 24)
            setBackgroundColor(Color.rgb(0x0E, 0x72, 0xED))
        }
        title?.let { box.addView(TextView(context).apply { text = it; setTextColor(Color.WHITE); textSize = 16f }) }
        content?.let { box.addView(TextView(context).apply { text = it; setTextColor(Color.WHITE); textSize = 14f }) }
        if (showCloseButton) {
            box.addView(TextView(context).apply {
                text = context.getString(android.R.string.ok)
                setTextColor(Color.WHITE)
                setOnClickListener { dismiss() }
            })
        }
        val window = PopupWindow(box, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false)
        window.isOutsideTouchable = dismissOnOutsideTouch
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setOnDismissListener { onDismiss?.invoke() }
        popup = window
        window.showAsDropDown(anchor)
    }

    fun dismiss() {
        popup?.dismiss()
    }

    companion object {
        @JvmStatic
        fun create(context: Context, type: Int): ZMPrismCoachMark = ZMPrismCoachMark(context)

        @JvmStatic
        fun create(context: Context, type: Int, style: Int): ZMPrismCoachMark = ZMPrismCoachMark(context)
    }
}
