// Stands in for a missing part of the meeting SDK: view tree helpers.
package us.zoom.proguard

import android.view.View
import android.view.ViewGroup

object ViewVisibilityUtils {
    @JvmStatic fun detach(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
