// Stands in for a missing part of the meeting SDK: the object a page's script sends requests through.
package us.zoom.proguard

import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import us.zoom.hybrid.safeweb.data.ZmJsRequest
import us.zoom.unite.logic.SafeWebViewWrapper

class JsClient internal constructor(
    private val wrapper: SafeWebViewWrapper?,
    private val fragment: Fragment?,
) {
    // Set by the page logic that the requests go to.
    internal var sink: ((ZmJsRequest) -> InterceptResult.SinkJsResult?)? = null

    // Called by the page's script on a background thread; the logic answers on the main thread,
    // and a handled answer goes back to the page.
    @JavascriptInterface
    fun postMessage(reqId: String?, body: String?) {
        val view = wrapper?.getWebView() ?: return
        view.post {
            if (fragment?.isAdded == false) return@post
            val result = sink?.invoke(ZmJsRequest(reqId, body))
            val answer = result?.result
            if (result?.isHandled == true && answer != null) view.postJsMessage(answer)
        }
    }

    private val accessControl = AccessControl()

    fun getAccessControl(): AccessControl = accessControl

    // The hosts whose pages may send requests through this client.
    class AccessControl {
        private val allowed = HashSet<String>()

        fun setHostAllowed(host: String, allow: Boolean) {
            if (allow) allowed.add(host) else allowed.remove(host)
        }

        fun isHostAllowed(host: String?): Boolean = host != null && host in allowed
    }

    companion object {
        const val NAME = "zmJsClient"

        // The client's builder under the name the test sheets use.
        @Suppress("FunctionName")
        @JvmStatic fun Builder(): JsClientFactory.Builder = JsClientFactory.Builder()
    }
}
