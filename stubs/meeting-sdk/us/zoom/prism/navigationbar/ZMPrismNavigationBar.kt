// Stands in for a missing part of the meeting SDK: the Prism navigation (tab) bar; its tab views go in realContainer.
package us.zoom.prism.navigationbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

open class ZMPrismNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    val realContainer: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        addView(realContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
