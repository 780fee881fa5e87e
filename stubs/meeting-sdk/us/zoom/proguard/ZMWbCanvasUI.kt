// Stands in for a missing part of the meeting SDK: the view of the web whiteboard canvas page.
package us.zoom.proguard

import android.view.View
import androidx.fragment.app.Fragment

class ZMWbCanvasUI(fragment: Fragment) : WbPageUi(fragment) {
    private var canvasUpdates = 0

    fun showLoadFail(canRetry: Boolean, errorType: String, onRetry: (View) -> Unit) = showError(canRetry, errorType, onRetry)
    fun hideLoadFail() = hideError()
    fun resumeCanvas() { hideError() }
    fun updateCanvas() { canvasUpdates++ }
    fun release() { canvasUpdates = 0 }
}
