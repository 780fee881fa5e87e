// Stands in for a missing part of the meeting SDK: the Prism ConstraintLayout, which reports whether it reaches the window's top or bottom edge.
package us.zoom.prism.layout

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout

open class ZMPrismConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val location = IntArray(2)
        getLocationInWindow(location)
        val rootHeight = rootView.height
        onWindowFitChanged(location[1] == 0, rootHeight > 0 && location[1] + height >= rootHeight)
        return super.onApplyWindowInsets(insets)
    }

    // Called when insets reach this view: fitsTop when it starts at the window's top edge,
    // fitsBottom when it ends at the window's bottom edge.
    protected open fun onWindowFitChanged(fitsTop: Boolean, fitsBottom: Boolean) {}
}
