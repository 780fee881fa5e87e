// Stands in for a missing part of the meeting SDK: the Prism LinearLayout.
package us.zoom.prism.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class ZMPrismLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr)
