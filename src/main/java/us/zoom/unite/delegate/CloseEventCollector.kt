/*
 * Takes Boolean values from a flow and finishes the given window's activity each time a true value
 * arrives, while false values do nothing.
 */
package us.zoom.unite.delegate

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZmLog

internal class CloseEventCollector(
    private val window: ZmUnifyWebViewNewWindow
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleCloseEvent(value)
    }

    suspend fun handleCloseEvent(shouldClose: Boolean) {
        if (shouldClose) {
            ZmLog.info("ZmUniteWebNewWindow", "handle to close event for ${window.webViewId}")
            window.closeWindow()
        }
    }
}
