// Stands in for a missing part of the meeting SDK: pads a view by the system bars (and the keyboard at the bottom), or tells a listener when the keyboard opens or closes.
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

    interface Listener {
        fun onKeyboardOpen()
        fun onKeyboardClosed()
    }

    private var edgeToEdge = false
    private var listener: Listener? = null

    fun enableEdgeToEdge(): KeyboardDetectorBuilder = apply { edgeToEdge = true }

    fun setListener(listener: Listener?): KeyboardDetectorBuilder = apply { this.listener = listener }

    // The listener hears each change of the keyboard's visibility; edge to edge, the insets pass on unconsumed.
    fun attach(view: View) {
        val listener = listener ?: return
        var open = false
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val nowOpen = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (nowOpen != open) {
                open = nowOpen
                if (nowOpen) listener.onKeyboardOpen() else listener.onKeyboardClosed()
            }
            if (edgeToEdge) insets else ViewCompat.onApplyWindowInsets(v, insets)
        }
    }
}
