// Stands in for a missing part of the meeting SDK: UI helpers: a view's activity and whether the screen has a top inset (a cutout).
package us.zoom.proguard

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

object ZmUIUtils {
    @JvmStatic fun getFragmentActivity(view: View?): FragmentActivity? = ViewUtils.getFragmentActivity(view)

    @JvmStatic fun hasTopInset(context: Context): Boolean = ZmDisplayUtils.getTopInset(context) > 0
}
