package us.zoom.premeeting.page

import android.view.View

class OneShotLayoutOnAttachListener internal constructor() : View.OnAttachStateChangeListener {

    private fun requestLayoutIfAttached(view: View) {
        // Only request layout if view is still attached
        if (view.isAttachedToWindow) {
            view.requestLayout()
            view.invalidate()
        }
    }

    /**
     * Only the first attach triggers layout, because the listener removes itself. The posted check
     * skips views detached before the post runs.
     */
    override fun onViewAttachedToWindow(v: View) {
        // Post layout request after view is attached
        v.post { requestLayoutIfAttached(v) }
        // Self-unregister after first attach
        v.removeOnAttachStateChangeListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // No-op: listener already removed on attach
    }
}
