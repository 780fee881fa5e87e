// Stands in for a missing part of the meeting SDK: pads a view by the system bars (and the keyboard at the bottom).
package us.zoom.proguard

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

class KeyboardDetectorBuilder {
    private var types = WindowInsetsCompat.Type.systemBars()

    fun withDefaults(): KeyboardDetectorBuilder = apply {
        types = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
    }

    fun attachTo(view: View, top: Boolean = false, bottom: Boolean = false) {
        val startTop = view.paddingTop
        val startBottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(types)
            v.updatePadding(
                top = if (top) startTop + bars.top else v.paddingTop,
                bottom = if (bottom) startBottom + bars.bottom else v.paddingBottom,
            )
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
