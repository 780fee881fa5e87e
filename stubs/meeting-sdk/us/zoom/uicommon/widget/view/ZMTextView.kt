// Stands in for a missing part of the meeting SDK: its text view; its movement method lets spans be tapped.
package us.zoom.uicommon.widget.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class ZMTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    class ClickableMovementMethod private constructor() : LinkMovementMethod() {
        companion object {
            private val instance = ClickableMovementMethod()

            @JvmStatic fun getInstance(): ClickableMovementMethod = instance
        }
    }
}
