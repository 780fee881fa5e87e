// Stands in for a missing part of the meeting SDK: puts a web view showing some HTML into a container.
package us.zoom.proguard

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import us.zoom.hybrid.safeweb.core.ZmSafeWebView

object WebViewFactory {
    fun createWebView(fragment: Fragment, container: FrameLayout, html: String): ZmSafeWebView =
        ZmSafeWebView(fragment.requireContext()).also {
            it.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            container.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
}
