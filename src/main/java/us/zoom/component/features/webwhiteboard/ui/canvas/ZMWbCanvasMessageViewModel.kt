/*
 * A ViewModel that collects the whiteboard's JavaScript-to-web responses and hands each non-null
 * one to a callback set by the UI. startObserveCanvasPostJs starts one collection in
 * viewModelScope, and setExecutor and clearExecutor swap the receiver without restarting that
 * collection.
 */
package us.zoom.component.features.webwhiteboard.ui.canvas

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import us.zoom.proguard.JsResponse
import us.zoom.proguard.WebWbManager
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
internal class ZMWbCanvasMessageViewModel : ViewModel() {

    /**
     * Holds the running collection so a second start call can see it is still active.
     */
    private var observeJob: Job? = null

    /**
     * Read again for each response, so a change of receiver takes effect from the next response,
     * and responses that arrive while it is null are dropped.
     */
    private var executor: ((JsResponse) -> Unit)? = null

    fun startObserveCanvasPostJs() {
        // Ignore repeat collection
        if (observeJob != null && observeJob?.isActive == true) {
            return
        }

        // Running in viewModelScope means the collection is cancelled when the ViewModel is
        // cleared.
        observeJob = this@ZMWbCanvasMessageViewModel.viewModelScope.launch {
            // With collectLatest, a new value from the outer flow cancels the inner collection of
            // the previous value's shared flow before collecting the new one.
            WebWbManager.uiNotifyFlow().collectLatest {
                if (it == null) {
                    ZmLog.e(
                        TAG,
                        "wbUiNotify is null; skip collect canvasPostJSMessageToWebFlow"
                    )
                    return@collectLatest
                }

                it.jsToWebShared.collect { response ->
                    if (response != null) executor?.invoke(response)
                }
            }
        }
    }

    fun setExecutor(executor: (JsResponse) -> Unit) {
        this.executor = executor
    }

    fun clearExecutor() {
        this.executor = null
    }

    companion object {
        private const val TAG = "ZMWbCanvasMessageViewModel"
    }
}
