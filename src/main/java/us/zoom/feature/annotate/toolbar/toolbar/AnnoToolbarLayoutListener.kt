/*
 * Waits for the first layout pass of the view it is registered on, then attaches the container's
 * sticky helper to the binding's flReallyBar.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import android.view.View

class AnnoToolbarLayoutListener(private val mController: AnnoToolbarContainer) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregistering first makes this run once; later layout changes do not attach again.
        view.removeOnLayoutChangeListener(this)
        AnnoToolbarContainer.getStickyHelper(mController).attach(AnnoToolbarContainer.getBinding(mController).flReallyBar)
    }
}
