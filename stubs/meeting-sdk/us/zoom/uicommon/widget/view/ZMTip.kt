// Stands in for a missing part of the meeting SDK: a tip shown in a tip layer.
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ZMTip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
