// Stands in for a missing part of the meeting SDK: makes the Telecom connection of a phone call that the system asks for.
package com.belrozo.zauto

import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.DisconnectCause
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager

class ZautoConnectionProvider private constructor() {

    // A call's connection: it rings or dials, and answering, hanging up or rejecting moves it on.
    // The call's audio belongs to the phone engine, which is absent here.
    private class CallConnection(request: ConnectionRequest) : Connection() {
        init {
            setAddress(request.address, TelecomManager.PRESENTATION_ALLOWED)
            connectionProperties = PROPERTY_SELF_MANAGED
            audioModeIsVoip = true
        }

        override fun onAnswer() = setActive()

        override fun onReject() = end(DisconnectCause.REJECTED)

        override fun onDisconnect() = end(DisconnectCause.LOCAL)

        override fun onAbort() = end(DisconnectCause.CANCELED)

        private fun end(cause: Int) {
            setDisconnected(DisconnectCause(cause))
            destroy()
        }
    }

    fun createIncomingConnection(handle: PhoneAccountHandle?, request: ConnectionRequest): Connection? =
        CallConnection(request).apply { setRinging() }

    fun createOutgoingConnection(handle: PhoneAccountHandle?, request: ConnectionRequest): Connection? =
        CallConnection(request).apply { setDialing() }

    companion object {
        private val instance = ZautoConnectionProvider()

        @JvmStatic fun getInstance(): ZautoConnectionProvider = instance
    }
}
