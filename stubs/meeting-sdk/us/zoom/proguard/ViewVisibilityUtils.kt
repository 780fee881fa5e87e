// Stands in for a missing part of the meeting SDK: view tree helpers.
package us.zoom.proguard

import android.view.View
import android.view.ViewGroup

object ViewVisibilityUtils {
    // Lays the screen out again after its tabs changed.
    @JvmStatic fun refresh(activity: android.app.Activity?) {
        activity?.window?.decorView?.requestLayout()
    }

    @JvmStatic fun detach(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
