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

    // The same, at a fixed height in dp.
    fun create(fragment: Fragment, container: FrameLayout, html: String, heightDp: Int): ZmSafeWebView =
        createWebView(fragment, container, html).also {
            it.layoutParams.height = (heightDp * fragment.resources.displayMetrics.density).toInt()
        }
}
