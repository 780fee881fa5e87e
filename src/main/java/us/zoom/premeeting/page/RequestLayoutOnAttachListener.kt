/*
 * Posts a layout request and redraw after every attach of its view to a window. It never
 * unregisters itself, so each reattach repeats this.
 */
package us.zoom.premeeting.page

import android.view.View

class RequestLayoutOnAttachListener internal constructor() : View.OnAttachStateChangeListener {

    private fun requestLayoutAndInvalidate(view: View) {
        view.requestLayout()
        view.invalidate()
    }

    override fun onViewAttachedToWindow(v: View) {
        v.post { requestLayoutAndInvalidate(v) }
    }

    override fun onViewDetachedFromWindow(v: View) {
        // No-op
    }
}
