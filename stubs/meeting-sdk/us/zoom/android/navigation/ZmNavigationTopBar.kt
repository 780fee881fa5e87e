// Stands in for a missing part of the meeting SDK: a navigation page's top bar, whose back button shows while the page can go back, with the header's assistant button.
package us.zoom.android.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import us.zoom.prism.topbar.ZMPrismMainScreenTopBar
import us.zoom.videomeetings.R

class ZmNavigationTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ZMPrismMainScreenTopBar(context, attrs) {
    private var navigateBackEnabled = false

    /** The header's assistant (AI Companion) button, at the row's end. */
    val aicButton: Button = Button(context).apply { setText(R.string.zm_navigation_aic_hE) }

    init {
        backButton.isVisible = false
        (getChildAt(0) as ViewGroup).addView(aicButton)
    }

    fun isNavigateBackEnabled(): Boolean = navigateBackEnabled

    fun setNavigateBackEnabled(enabled: Boolean) {
        navigateBackEnabled = enabled
        backButton.isVisible = enabled
    }
}
