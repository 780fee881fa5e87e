// Stands in for a missing part of the meeting SDK: the phone engine's call manager (calling is on where the account has the phone; a call gets an id and its events go through the call-service sink).
package us.zoom.zphone.server

import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

class CmmSIPCallManager private constructor() {
    // Calling is on where the account has the phone.
    fun isSipCallEnabled(): Boolean = us.zoom.proguard.PhoneFeatureUtils.isPbxEnabled()

    fun isAudioSourceRouteEnabled(): Boolean = false

    fun isPBXActive(): Boolean = false

    // The dial pad's search filter the user last picked.
    private var savedSearchFilter: String? = null

    fun getSavedSearchFilter(): String? = savedSearchFilter

    fun saveSearchFilter(token: String) {
        savedSearchFilter = token
    }

    // The engine keeps no calls here, so no call is found.
    fun getCallItemByIDFromAllCallList(callId: String?): CmmSIPCallItem? = null

    // Call events reach no engine-side call list here.
    fun onRegisterResult(result: us.zoom.proguard.SipRegisterResult) {}

    fun onCallActionResult(callId: String, request: Int, successful: Boolean, errorCode: Int) {}

    fun onCallRemoteOperationFail(callId: String, errCode: Int, extraData: String) {}

    fun clearALlMediaStreamInHold() {}

    fun OnCallStatusUpdate(callId: String, status: Int) {}

    fun OnCallTerminate(callId: String, reason: Int) {}

    fun OnCallTerminateCleanUp(callId: String) {
        if (currentCallId == callId) currentCallId = null
    }

    fun onCallTransferResult(callId: String, result: Int) {}

    // The call the engine reported last is the one in progress.
    fun onNewCallGenerated(callId: String, type: Int) {
        currentCallId = callId
    }

    private var currentCallId: String? = null

    fun getCurrentCallId(): String? = currentCallId

    fun onPeerInfoUpdated(callId: String?) {}

    companion object {
        private val instance = CmmSIPCallManager()

        @JvmStatic fun getInstance(): CmmSIPCallManager = instance

        // The messenger the phone reads contacts from.
        @JvmStatic fun getMessenger(): ZoomMessenger? = IMModule.getInstance().getZoomMessenger()
    }
    // The engine's usage telemetry; no engine, so nothing is reported.
    fun reportEvent(event: String?, vararg ids: Int) {}

    // Places a call: the engine gives it the next id and reports it through the call-service sink; nothing to call, or an
    // account without the phone, gives no call.
    private var callCount = 0

    fun callPeer(peer: String?): String? {
        if (peer.isNullOrBlank() || !isSipCallEnabled()) return null
        val callId = "call-" + (++callCount)
        ICallServiceListenerUI.instance.handleOnNewCallGenerated(callId, 0)
        return callId
    }

    // Ends a call: the engine reports its end through the call-service sink.
    fun hangupCall(callId: String?) {
        if (callId != null) ICallServiceListenerUI.instance.handleOnCallTerminate(callId, 0)
    }
}
