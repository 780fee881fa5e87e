/*
 * Hands every incoming and outgoing connection request from the telecom framework to
 * ZautoConnectionProvider after logging the request address. Whatever the provider returns,
 * including null, goes straight back to the framework. The class is open so subclasses can wrap
 * these calls with extra behaviour.
 */
package com.belrozo.zauto.service

import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import com.belrozo.zauto.ZautoConnectionProvider
import us.zoom.proguard.ZmLog

/**
 * [ConnectionService] that hands incoming and outgoing connection requests
 * to the shared connection provider.
 */
open class PhoneConnectionService : ConnectionService() {

    companion object {
        private const val TAG = "PhoneConnectionService"
    }

    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest
    ): Connection? {
        ZmLog.logDebug(TAG, "onCreateIncomingConnection() ${request.address}")
        return ZautoConnectionProvider.getInstance().createIncomingConnection(connectionManagerPhoneAccount, request)
    }

    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest
    ): Connection? {
        ZmLog.logDebug(TAG, "onCreateOutgoingConnection() ${request.address}")
        return ZautoConnectionProvider.getInstance().createOutgoingConnection(connectionManagerPhoneAccount, request)
    }
}
