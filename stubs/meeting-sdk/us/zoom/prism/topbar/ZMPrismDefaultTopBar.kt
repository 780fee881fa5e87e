// Stands in for a missing part of the meeting SDK: the Prism top bar with a back button and a title.
package us.zoom.prism.topbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import us.zoom.videomeetings.R

/**
 * Adds a back arrow at the start and a centred title; the arrow calls the listener's onBack,
 * setNavigationAction only stores its value, scrollFlags is 0 and onOffsetChanged is empty.
 */
open class ZMPrismDefaultTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ZMPrismBaseTopBar(context, attrs, defStyleAttr) {

    interface ActionListener : ZMPrismTopBarCancelListener {
        fun onBack() {}
    }

    override val scrollFlags: Int = 0

    private var actionListener: ActionListener? = null
    private val titleView = TextView(context)

    init {
        val back = ImageButton(context).apply {
            setImageResource(R.drawable.zm_ic_back_arrow_new_style)
            contentDescription = context.getString(R.string.zm_btn_back)
            setOnClickListener { actionListener?.onBack() }
        }
        addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
    }

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {}

    // 1 shows the back arrow, 2 (tablet landscape) a close action; both call the listener's onBack here.
    fun setNavigationAction(action: Int) { navigationAction = action }
    private var navigationAction = 1
}
