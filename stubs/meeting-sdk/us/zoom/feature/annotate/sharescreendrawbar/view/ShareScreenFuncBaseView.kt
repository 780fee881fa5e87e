// Stands in for a missing part of the meeting SDK: the base of the share-screen toolbar's buttons: an icon above its
// label, centred.
package us.zoom.feature.annotate.sharescreendrawbar.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

open class ShareScreenFuncBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
    }
}
