// Stands in for a missing part of the meeting SDK: a layout that tells when the soft keyboard opens or closes.
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class ZMKeyboardDetector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), us.zoom.proguard.KeyboardDetectorBuilder.Listener {

    interface KeyboardListener {
        fun onKeyboardOpen()
        fun onKeyboardClosed()
    }

    private var listener: KeyboardListener? = null
    private var open = false

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            val nowOpen = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (nowOpen != open) {
                open = nowOpen
                if (nowOpen) listener?.onKeyboardOpen() else listener?.onKeyboardClosed()
            }
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    fun setKeyboardListener(listener: KeyboardListener?) {
        this.listener = listener
    }

    fun isKeyboardOpen(): Boolean = open

    // A detector attached edge to edge hears the keyboard through a KeyboardDetectorBuilder in place of its own insets.
    fun setUseEdgeToEdgeListener(use: Boolean) {
        if (use) ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }

    override fun onKeyboardOpen() {
        open = true
        listener?.onKeyboardOpen()
    }

    override fun onKeyboardClosed() {
        open = false
        listener?.onKeyboardClosed()
    }
}
