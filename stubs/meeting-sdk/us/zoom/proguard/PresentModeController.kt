// Stands in for a missing part of the meeting SDK: the present mode's panel: a view beside the shared content that follows the share's state.
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class PresentModeController {
    private var view: View? = null
    var receiving = false
        private set

    fun setViewportAdapter(adapter: ShareViewportAdapter) = Unit

    fun createView(context: Context): View = FrameLayout(context).also { view = it }

    fun onAttachedFragmentResumed() {
        view?.requestLayout()
    }

    fun onStartReceivingShareContent() {
        receiving = true
    }

    fun onShareSendingStatusChanged() {
        view?.invalidate()
    }

    fun onShareSubscriptionInfoChanged() {
        receiving = false
    }

    fun release() {
        view = null
    }
}
