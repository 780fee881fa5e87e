// Stands in for a missing part of the meeting SDK: the Prism FrameLayout.
package us.zoom.prism.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ZMPrismFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
