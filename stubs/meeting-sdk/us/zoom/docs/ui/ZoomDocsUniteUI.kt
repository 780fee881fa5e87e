// Stands in for a missing part of the meeting SDK: the UI of a docs page.
package us.zoom.docs.ui

import android.view.View
import androidx.fragment.app.Fragment
import us.zoom.unite.logic.UniteLogicBase

class ZoomDocsUniteUI(fragment: Fragment) : UniteLogicBase<Fragment>(fragment) {
    // The docs page has no view of its own to capture; the logic then captures the usual way.
    fun getCaptureView(): View? = null
}
