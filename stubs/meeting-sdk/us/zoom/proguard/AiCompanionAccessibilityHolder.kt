// Stands in for a missing part of the meeting SDK: an optional hook that adjusts the AI Companion views for accessibility.
package us.zoom.proguard

import android.view.View

object AiCompanionAccessibilityHolder {
    interface Delegate {
        fun onViewReady(view: View)
        fun onViewUpdated(view: View)
    }

    @JvmStatic var accessibilityDelegate: Delegate? = null
}
