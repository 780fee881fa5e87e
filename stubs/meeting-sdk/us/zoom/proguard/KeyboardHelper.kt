// Stands in for a missing part of the meeting SDK: follows the keyboard and system bars through window insets.
package us.zoom.proguard

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class KeyboardHelper private constructor() {

    // Hands the window insets of a view to the callback while attached.
    class KeyboardListener(private val callback: KeyboardListenerCallback) {
        interface KeyboardListenerCallback {
            fun onApplyWindowInsets(windowInsets: WindowInsetsCompat)
        }

        private var view: View? = null

        fun attach(view: View) {
            detach()
            this.view = view
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                callback.onApplyWindowInsets(insets)
                ViewCompat.onApplyWindowInsets(v, insets)
            }
            ViewCompat.requestApplyInsets(view)
        }

        fun detach() {
            view?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
            view = null
        }
    }

    object InsetsUtil {
        @JvmStatic fun getNavigationBarHeight(insets: WindowInsetsCompat): Int =
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    }

    object InsetsHelper {
        @JvmStatic fun getImeHeight(insets: WindowInsetsCompat): Int =
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
    }

    companion object {
        @JvmStatic fun getTopInset(insets: WindowInsetsCompat): Int =
            insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()).top
    }
}
