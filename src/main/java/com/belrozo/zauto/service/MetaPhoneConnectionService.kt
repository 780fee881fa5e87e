/*
 * Extends PhoneConnectionService so that each connection the shared ZautoConnectionProvider
 * successfully creates also puts the service in the foreground, with a notification naming the
 * caller. Each failed creation takes it back out of the foreground. onCreate initializes
 * ForegroundNotifications before any request can build a notification, and then publishes the
 * instance through a static reference. onDestroy clears that reference only if it still points at
 * this instance.
 */
package com.belrozo.zauto.service

import android.content.pm.ServiceInfo
import android.os.Build
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.PhoneAccountHandle
import com.belrozo.zauto.ZautoConnectionProvider
import us.zoom.proguard.ForegroundNotifications
import us.zoom.proguard.ZmLog

/**
 * Connection service that promotes itself to a foreground service when a
 * connection is created and leaves the foreground when creating one fails.
 */
class MetaPhoneConnectionService : PhoneConnectionService() {

    companion object {
        private const val TAG2 = "MetaPhoneConnectionService"

        /**
         * Volatile, so a getInstance call on another thread sees the latest assignment or
         * clearing.
         */
        @Volatile
        private var instance: MetaPhoneConnectionService? = null

        fun getInstance(): MetaPhoneConnectionService? = instance
    }

    override fun onCreate() {
        super.onCreate()
        ForegroundNotifications.initialize(this)
        instance = this
    }

    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest,
    ): Connection? {
        ZmLog.logDebug("MetaPhoneConnectionService", "onCreateIncomingConnection() ${request.address}")
        val connection = ZautoConnectionProvider.getInstance().createIncomingConnection(connectionManagerPhoneAccount, request)
        if (connection != null) {
            // The caller name is taken from the request extras if present, then from the
            // scheme-specific part of the address, and otherwise is "Unknown".
            val callerName = request.extras
                ?.getString("com.meta.horizon.callingapp.zoom.EXTRA_CALLER_NAME")
                ?: request.address?.schemeSpecificPart
                ?: "Unknown"
            // Promotion happens only after the provider returns a connection. A null result leaves
            // the foreground state unchanged.
            promoteToForeground(callerName)
        }
        return connection
    }

    override fun onCreateIncomingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?,
    ) {
        ZmLog.logDebug("MetaPhoneConnectionService", "onCreateIncomingConnectionFailed() address = ${request?.address}")
        demoteFromForeground()
    }

    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest,
    ): Connection? {
        ZmLog.logDebug("MetaPhoneConnectionService", "onCreateOutgoingConnection() ${request.address}")
        val connection = ZautoConnectionProvider.getInstance().createOutgoingConnection(connectionManagerPhoneAccount, request)
        if (connection != null) {
            val callerName = request.extras
                ?.getString("com.meta.horizon.callingapp.zoom.EXTRA_CALLER_NAME")
                ?: request.address?.schemeSpecificPart
                ?: "Unknown"
            promoteToForeground(callerName)
        }
        return connection
    }

    override fun onCreateOutgoingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?,
    ) {
        ZmLog.logDebug("MetaPhoneConnectionService", "onCreateOutgoingConnectionFailed() address = ${request?.address}")
        demoteFromForeground()
    }

    override fun onDestroy() {
        // The identity check keeps an older instance that is destroyed late from clearing a newer
        // one.
        if (instance === this) instance = null
        super.onDestroy()
    }

    // -------------------------------------------------------------------------
    // Foreground service helpers
    // -------------------------------------------------------------------------

    protected fun promoteToForeground(callerName: String) {
        val notification = ForegroundNotifications.buildNotification(this, callerName)
        try {
            // From API 34 the foreground service type is passed explicitly as phone call. Both
            // branches use id 4242, so a later promotion replaces the same notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(
                    4242,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
                )
            } else {
                startForeground(4242, notification)
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the caller still returns its connection even if
            // the foreground start is refused.
            ZmLog.logError(TAG2, "promoteToForeground() error", e)
        }
    }

    fun demoteFromForeground() {
        try {
            // STOP_FOREGROUND_REMOVE also removes the notification. The service itself keeps
            // running.
            stopForeground(STOP_FOREGROUND_REMOVE)
        } catch (e: Exception) {
            ZmLog.logError(TAG2, "demoteFromForeground() error", e)
        }
    }
}
