// Stands in for a missing part of the meeting SDK: the view model of a docs page, and the messages it answers the page with.
package us.zoom.proguard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject

abstract class DocsViewModelBase : ViewModel() {
    // A path request waiting for the storage permission.
    class PendingAction(val fileName: String, val reqId: String)

    // The engine's answer to a script request; handled answers go back to the page as they are.
    class JsResult(val isHandled: Boolean, val result: String?)

    // A message for the page's script.
    class JsMessage(private val json: JSONObject) {
        fun toJson(): String? = json.toString()
    }

    private val pendingPathRequest = MutableLiveData<PendingAction>()

    fun getPendingPathRequest(): MutableLiveData<PendingAction> = pendingPathRequest

    // The engine's docs session; there is none without the engine.
    open fun getSessionId(): String? = null

    // The engine answers script requests; without it no answer is waiting.
    open fun consumeJsResult(reqId: String, webViewId: String): JsResult? = null

    companion object {
        private fun message(type: String, reqId: String, body: JSONObject.() -> Unit) =
            JsMessage(JSONObject().put("type", type).put("reqId", reqId).apply(body))

        @JvmStatic fun saveFileResult(name: String, sourceExists: Boolean, saved: Boolean) =
            message("saveFile", "") { put("name", name).put("fileExists", sourceExists).put("success", saved) }

        @JvmStatic fun pathIdResult(pathId: String, reqId: String) =
            message("pathId", reqId) { put("pathId", pathId) }

        @JvmStatic fun insetsResult(reqId: String, topInset: Int, navigationBarHeight: Int, keyboardHeight: Int) =
            message("insets", reqId) {
                put("top", topInset).put("navigationBar", navigationBarHeight).put("keyboard", keyboardHeight)
            }
    }
}

// The docs page's view model outside meetings.
class DocsViewModel : DocsViewModelBase()
