// Stands in for a missing part of the meeting SDK: the layer that holds its tips.
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ZMTipLayer : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
