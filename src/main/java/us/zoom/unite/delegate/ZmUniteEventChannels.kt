/*
 * Keeps one buffered Boolean channel per web view id in a shared map and exposes it as a flow, so
 * events passed to sendCloseEvent reach whoever collects that id's flow.
 */
package us.zoom.unite.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.PrivacyConfig

object ZmUniteEventChannels {

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val channels = mutableMapOf<String, Channel<Boolean>>()
    /**
     * Returns null without creating a channel when PrivacyConfig finds no web view for the id;
     * otherwise repeated calls for one id return the same channel.
     */
    private fun getOrCreateChannel(webViewId: String): Channel<Boolean>? {
        PrivacyConfig.getInstance().findWebView(webViewId) ?: return null
        var channel = channels[webViewId]
        if (channel == null) {
            channel = Channel<Boolean>(Channel.BUFFERED)
            channels[webViewId] = channel
        }
        return channel
    }

    fun getEventFlow(webViewId: String): Flow<Boolean>? {
        return getOrCreateChannel(webViewId)
            ?.receiveAsFlow()
    }

    fun removeChannel(webViewId: String) {
        channels.remove(webViewId)
    }

    fun sendCloseEvent(webViewId: String) {
        val channel = getOrCreateChannel(webViewId)
        scope.launch {
            channel?.send(true)
        }
    }
}
