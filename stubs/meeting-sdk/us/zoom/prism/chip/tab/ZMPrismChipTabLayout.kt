// Stands in for a missing part of the meeting SDK: the Prism chip tab layout, a row of chips.
package us.zoom.prism.chip.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import us.zoom.prism.layout.ZMPrismLinearLayout

open class ZMPrismChipTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ZMPrismLinearLayout(context, attrs, defStyleAttr) {
    /** The chip views it holds. */
    val chips: List<View>
        get() = children.toList()

    init {
        orientation = HORIZONTAL
    }
}
