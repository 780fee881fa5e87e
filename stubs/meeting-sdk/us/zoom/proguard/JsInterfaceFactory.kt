// Stands in for a missing part of the meeting SDK: the object a page's script reads the app's values from.
package us.zoom.proguard

import android.webkit.JavascriptInterface
import org.json.JSONObject

object JsInterfaceFactory {
    class ParamsInterface(private val provider: ParamsProvider) {
        // The values as a JSON object, read afresh on each call.
        @JavascriptInterface
        fun getParams(): String = JSONObject(provider.get()).toString()
    }

    @JvmStatic fun create(provider: ParamsProvider): Any = ParamsInterface(provider)
}
