/*
 * Wraps another JsInterface and hands the JS name, init call and messages straight to it, so the
 * WebView bridge exposes the wrapped object's behavior; only initJs adds an error-level log first.
 */
package us.zoom.component.features.webwhiteboard.ui.web

import android.webkit.JavascriptInterface
import us.zoom.proguard.JsInterface
import us.zoom.proguard.ZmLog

class MeetingWebWbJsInterface(
    private val base: JsInterface,
) : JsInterface {
    
    companion object {
        private const val TAG = "MeetingWebWbJsInterface"
    }
    
    override fun getJsName(): String = base.jsName
    
    @Deprecated("Deprecated in Java")
    @JavascriptInterface
    override fun initJs(): Int {
        ZmLog.e(TAG, "initJs")
        return base.initJs()
    }
    
    @JavascriptInterface
    override fun send(jsonMsg: String?) {
        base.send(jsonMsg)
    }
}
