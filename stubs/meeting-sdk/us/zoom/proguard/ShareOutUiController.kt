// Stands in for a missing part of the meeting SDK: joins the share-out screen of an activity to the listener and the
// annotation handler that registered for it (the share-out fragment's wrapper).
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShareOutUiController : ViewModel() {
    var uiListener: ShareOutUiListener? = null
        private set
    var annotationHandler: ShareOutAnnotationHandler? = null
        private set

    /** The room under the content that the flashlight button takes. */
    var bottomSpace = 0

    fun registerUiListener(listener: ShareOutUiListener) {
        uiListener = listener
    }

    fun unregisterUiListener(listener: ShareOutUiListener) {
        if (uiListener === listener) uiListener = null
    }

    fun setAnnotationHandler(handler: ShareOutAnnotationHandler) {
        annotationHandler = handler
    }

    fun clearAnnotationHandler() {
        annotationHandler = null
    }

    companion object {
        @JvmStatic
        fun from(activity: FragmentActivity): ShareOutUiController = ViewModelProvider(activity)[ShareOutUiController::class.java]
    }
}
