/*
 * Shows a list's empty state: an icon, a main tip, and an optional sub tip and action link, all
 * inflated from a view binding when the view is constructed. Callers fill it through bindContent.
 * Afterwards they can call requestTipsFocus to move accessibility focus onto the main tip.
 */
package us.zoom.feature.mmchat.uicomm.list.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import us.zoom.prism.image.ZMPrismImageView
import us.zoom.prism.text.ZMPrismTextView
import us.zoom.proguard.AccessibilityUtils
import us.zoom.videomeetings.databinding.LayoutZmListEmptyViewBinding

class MMListEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Assigned from the binding in init, so they are ready before any method runs.
     */
    private val iconView: ZMPrismImageView
    private val tipsView: ZMPrismTextView
    private val subTipsView: ZMPrismTextView
    private val reactView: ZMPrismTextView

    init {
        LayoutZmListEmptyViewBinding.inflate(LayoutInflater.from(context), this, true).run {
            iconView = ivIcon
            tipsView = tvTips
            subTipsView = tvSubTips
            reactView = tvReact
        }
    }

    /**
     * A resource id of 0 for subTipsRes or actionTipsRes hides that view, so calling again with 0
     * also hides views that an earlier call showed. The listener is attached only when the action
     * text is shown.
     */
    fun bindContent(
        @DrawableRes iconRes: Int,
        @StringRes tipsRes: Int,
        @StringRes subTipsRes: Int,
        @StringRes actionTipsRes: Int = 0,
        clickListener: View.OnClickListener? = null
    ) {
        iconView.setImageResource(iconRes)
        tipsView.setText(tipsRes)
        if (subTipsRes != 0) {
            subTipsView.text = context.getString(subTipsRes)
            subTipsView.visibility = VISIBLE
        } else {
            subTipsView.visibility = GONE
        }
        if (actionTipsRes != 0) {
            reactView.text = context.getString(actionTipsRes)
            reactView.visibility = VISIBLE
            reactView.setOnClickListener(clickListener)
        } else {
            reactView.visibility = GONE
        }
    }


    fun requestTipsFocus() {
        // Does nothing unless accessibility is enabled, so focus is left alone otherwise.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            tipsView.requestFocus()
            AccessibilityUtils.sendAccessibilityEvent(tipsView, 8)
        }
    }
}
