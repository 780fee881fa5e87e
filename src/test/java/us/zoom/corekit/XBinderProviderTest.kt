/*
 * Checks the cross-process binder content providers. The provider's instance factory must build
 * ZmIPCService implementations and return null for other classes. Its process listener must record
 * started processes on the IPC host. The manifest must register one provider per listed process,
 * under an authority built from a fixed prefix and the process name.
 */
package us.zoom.corekit

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import us.zoom.corekit.capability.ipc.bridge.xbinder.PTxBinderContentProvider
import us.zoom.corekit.capability.ipc.bridge.xbinder.ZmxBinderContentProvider
import us.zoom.proguard.ZmIPCHost
import us.zoom.proguard.ZmIPCService

/**
 * A service with no members, which is enough for the factory to accept it.
 */
class EchoService : ZmIPCService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XBinderProviderTest {

    @Test
    fun providerMakesOnlyIpcServicesAndPassesProcessesOn() {
        // Robolectric creates the provider and calls its onCreate, after which its config and
        // factory must be set.
        val config = Robolectric.setupContentProvider(PTxBinderContentProvider::class.java).config!!
        val factory = config.instanceFactory!!

        assertTrue(factory.newInstance("EchoService", EchoService::class.java, null, null) is EchoService)
        // A class that is not an IPC service yields null rather than an instance.
        assertNull(factory.newInstance("String", String::class.java, null, null))

        config.processListener!!.onProcess("meeting")
        assertEquals(setOf("meeting"), ZmIPCHost.config().startedProcesses)
    }

    @Test
    fun everyProcessProviderIsRegisteredByTheManifest() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        for (process in listOf("pt", "meeting", "zccvideo", "clips", "clinicalnotes", "hybridsdkdemo")) {
            // Each authority must resolve to a provider in this process, and that provider's
            // config must already be set.
            val provider = resolver.acquireContentProviderClient("com.garrabex.app.xbinder.$process")!!.localContentProvider
            assertNotNull(process, (provider as ZmxBinderContentProvider).config)
        }
    }
}
