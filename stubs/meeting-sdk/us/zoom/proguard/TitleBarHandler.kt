// Stands in for a missing part of the meeting SDK: what an events page's title bar buttons do.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import us.zoom.module.api.IMainService

open class TitleBarHandler : ViewModel() {
    // The back/chevron button goes back from the page.
    open fun onAction(fragment: Fragment) {
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }

    // Resizing a lobby belongs to the meeting, which is absent here.
    open fun onResize(fragment: Fragment) {
    }

    // The QR button opens the main app's scanner, as the events page's scan menu does.
    open fun onScanQr(fragment: Fragment) {
        ServiceLocator.getInstance().getService(IMainService::class.java)?.sinkShowQRCode(fragment, 1000, true, 2006)
    }
}
