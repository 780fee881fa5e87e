/*
 * One test of the shared ScreenCaptureCenter with a ProjectionHost that has an empty intent, no
 * settings and no size. prepare moves the status to Prepared. start, with no projection to use,
 * reports through the registered listener and leaves the status at Idle.
 */
package us.zoom.android.screen_capture

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.android.screen_capture.core.ScreenCaptureCenter
import us.zoom.proguard.CaptureListener
import us.zoom.proguard.CaptureSettings
import us.zoom.proguard.CaptureSize
import us.zoom.proguard.CaptureStatus
import us.zoom.proguard.ProjectionHost

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ScreenCaptureCenterTest {

    @Test
    fun startWithoutAProjectionTellsListenersAndReturnsToIdle() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The host stays alive but can offer nothing: resolveSize always returns null and settings
        // is null.
        val host = object : ProjectionHost {
            override val context: Context = app
            override val intent: Intent = Intent()
            override val settings: CaptureSettings? = null
            override val isAlive = true
            override fun resolveSize(width: Int, height: Int, density: Int): CaptureSize? = null
        }
        val events = mutableListOf<String>()
        // Records the status as it reads at each notification. The listener is registered before
        // prepare, so it can see every change from prepare on.
        ScreenCaptureCenter.registerListener(object : CaptureListener {
            override fun onStatusChanged() { events.add("status:${ScreenCaptureCenter.status.value}") }
        })

        ScreenCaptureCenter.prepare(host)
        assertEquals(CaptureStatus.Prepared, ScreenCaptureCenter.status.value)
        ScreenCaptureCenter.start()

        // Only one notification is recorded across prepare and start, and it saw Prepared.
        assertEquals(listOf("status:Prepared"), events)
        // The status after start reads Idle, not Prepared.
        assertEquals(CaptureStatus.Idle, ScreenCaptureCenter.status.value)
    }
}
