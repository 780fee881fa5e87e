// Stands in for a missing part of the meeting SDK: the view of the web whiteboard dashboard page.
package us.zoom.proguard

import android.view.View
import androidx.fragment.app.Fragment

class ZMWbDashboardUI(fragment: Fragment) : WbPageUi(fragment) {
    fun showErrorView(canRetry: Boolean, errorType: String, onRetry: (View) -> Unit) = showError(canRetry, errorType, onRetry)
    fun hideErrorView() = hideError()

    /** A tap on the page's empty area while it failed reloads it. */
    fun setReloadAction(rootView: View, onReload: (View) -> Unit) { rootView.setOnClickListener(onReload) }
}
