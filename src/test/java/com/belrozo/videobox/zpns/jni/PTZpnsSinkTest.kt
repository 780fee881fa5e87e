/*
 * Checks that the ZPNS sink and the service hub fall back to inert defaults when no native engine
 * is present, and that the service locator still resolves the contact telemetry service.
 */
package com.belrozo.videobox.zpns.jni

import android.app.Application
import com.belrozo.videobox.ZmContactTelemetryServiceImpl
import com.belrozo.videobox.ptapp.ZMServiceHubHelper
import com.belrozo.videobox.view.ZmTransferMeetingItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.module.api.telemetry.IContactTelemetryService
import us.zoom.proguard.IPtZpnsListener
import us.zoom.proguard.ServiceLocator

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PTZpnsSinkTest {

    @Test
    fun withoutTheNativeEngineTheSinkStaysUnboundAndTheHubAnswersDefaults() {
        PTZpnsSink.initialize()
        // Initialization still completes, with a native handle of 0.
        assertEquals(0L, PTZpnsSink.nativeHandle)
        assertTrue(PTZpnsSink.isInitialized())
        PTZpnsSink.unInitialize()

        val listener = object : IPtZpnsListener {}
        PTZpnsSink.addIPtZpnsListener(listener)
        // Adding the same listener twice and removing it once must not throw.
        PTZpnsSink.addIPtZpnsListener(listener)
        PTZpnsSink.removeIPtZpnsListener(listener)

        val action = ZmTransferMeetingItem.SupportAction()
        // The hub hands the given action back as the same object and reports companion action 0.
        assertSame(action, ZMServiceHubHelper.getInstance().getPairedZRConfAction(action))
        assertEquals(0, ZMServiceHubHelper.getInstance().getCompanionMeetingAction())
        // The contact telemetry service resolves to the app's ZmContactTelemetryServiceImpl.
        assertTrue(ServiceLocator.getInstance().getService(IContactTelemetryService::class.java) is ZmContactTelemetryServiceImpl)
    }
}
