// Stands in for a missing part of the meeting SDK: the root of its page logics, with the web client and capture they share.
package us.zoom.unite.logic

import android.graphics.Bitmap
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import androidx.fragment.app.Fragment
import us.zoom.proguard.CNoteUi
import us.zoom.proguard.WebClient

abstract class AbstractUniteLogic<F : Fragment>(fragment: F) : UniteLifecycle<F>(fragment), UniteLogic<F> {
    override fun getFragment(): F = mAttachedFragment

    // A view of the page that a capture is taken of.
    class Capture(val logic: UniteLogic<*>, val view: View) {
        // A capture keeps no bitmap of its own, so releasing it frees nothing.
        fun release() {}
    }

    // The web client of a page logic; onPageStart is its hook for a page that starts loading.
    // The callers' third argument (always false) has no use here.
    open class UniteWebClient @JvmOverloads constructor(
        logic: UniteLogic<*>,
        @JvmField protected val mUi: CNoteUi,
        option: Boolean = false,
    ) : WebClient() {
        @JvmField protected val mLogic: UniteLogic<*> = logic

        open fun onPageStart(view: WebView, url: String, favicon: Bitmap?) {}

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            onPageStart(view, url, favicon)
        }

        // The page's logic drops the web view whose renderer died, and the app lives on.
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            (mLogic as? BaseUniteLogic<*>)?.onRenderProcessGone(view, detail)
            return true
        }
    }
}
