// Stands in for a missing part of the meeting SDK: builds the script request client of a page logic.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import us.zoom.unite.logic.SafeWebViewWrapper

object JsClientFactory {
    class Builder {
        private var wrapper: SafeWebViewWrapper? = null
        private var fragment: Fragment? = null

        fun webViewWrapper(wrapper: SafeWebViewWrapper?) = apply { this.wrapper = wrapper }
        fun fragment(fragment: Fragment?) = apply { this.fragment = fragment }
        fun build(): JsClient = JsClient(wrapper, fragment)

        // The same builder under the names the diagnostics pages call.
        fun setWebViewWrapper(wrapper: SafeWebViewWrapper?) = webViewWrapper(wrapper)
        fun setFragment(fragment: Fragment?) = fragment(fragment)
        fun getClient(): JsClient = build()
        fun setWebView(wrapper: SafeWebViewWrapper?) = webViewWrapper(wrapper)
    }

    @JvmStatic fun builder(): Builder = Builder()

    @JvmStatic fun newBuilder(): Builder = Builder()
}
