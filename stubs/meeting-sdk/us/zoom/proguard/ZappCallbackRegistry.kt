// Stands in for a missing part of the meeting SDK: the screens waiting for answers to app requests, per app-engine instance.
package us.zoom.proguard

import us.zoom.zapp.data.ZappAppInst

class ZappCallbackRegistry private constructor() {
    private val pending = mutableMapOf<String, PendingCallbackUI>()

    fun addPendingCallbackUI(reqId: String, ui: PendingCallbackUI) {
        pending[reqId] = ui
    }

    // Hands the answer to the screen waiting for it, once.
    fun onCallback(reqId: String, result: String) {
        pending.remove(reqId)?.onCallback(reqId, result)
    }

    companion object {
        private val registries = mutableMapOf<ZappAppInst, ZappCallbackRegistry>()

        @JvmStatic fun getInstance(inst: ZappAppInst): ZappCallbackRegistry = registries.getOrPut(inst) { ZappCallbackRegistry() }
    }
}
