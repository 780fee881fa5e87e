// Stands in for a missing part of the meeting SDK: a navigation page's top bar, whose back button shows while the page can go back.
package us.zoom.android.navigation

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import us.zoom.prism.topbar.ZMPrismMainScreenTopBar

class ZmNavigationTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ZMPrismMainScreenTopBar(context, attrs) {
    private var navigateBackEnabled = false

    init {
        backButton.isVisible = false
    }

    fun isNavigateBackEnabled(): Boolean = navigateBackEnabled

    fun setNavigateBackEnabled(enabled: Boolean) {
        navigateBackEnabled = enabled
        backButton.isVisible = enabled
    }
}
