/*
 * Creates MetaPhoneConnectionService through Robolectric and drives an incoming call request on a
 * zauto phone account for the number 5551234. The new connection must be ringing with the service
 * in the foreground. The failure callback for the same request must then stop the foreground
 * state.
 */
package com.belrozo.zauto

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.PhoneAccountHandle
import android.content.ComponentName
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import com.belrozo.zauto.service.MetaPhoneConnectionService

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class PhoneConnectionServiceTest {

    @Test
    fun incomingCallRingsAndPutsTheServiceInTheForegroundUntilItFails() {
        val service = Robolectric.buildService(MetaPhoneConnectionService::class.java).create().get()
        val account = PhoneAccountHandle(ComponentName(service, MetaPhoneConnectionService::class.java), "zauto")
        val request = ConnectionRequest(account, Uri.fromParts("tel", "5551234", null), Bundle())

        val connection = service.onCreateIncomingConnection(account, request)!!
        assertEquals(Connection.STATE_RINGING, connection.state)
        val shadow = shadowOf(service)
        // The foreground notification's title is read from its extras under android.title and
        // names the calling number.
        assertEquals("Call with 5551234", shadow.lastForegroundNotification.extras.getString("android.title"))

        service.onCreateIncomingConnectionFailed(account, request)
        // Failing the same request stops the foreground state the incoming call started.
        assertEquals(true, shadow.isForegroundStopped)
    }
}
