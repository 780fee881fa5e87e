/*
 * Checks ZmUniteEventChannels. No flow exists for an id that has no registered web view. A close
 * event sent for a registered web view before anyone collects is kept and handed to the first
 * collector as true. The finally block removes the channel and the registration even when an
 * assertion fails.
 */
package us.zoom.unite.delegate

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.unite.jni.WebViewRegistry

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmUniteEventChannelsTest {

    @Test
    fun aCloseEventSentBeforeCollectingReachesTheRegisteredWebViewOnly() {
        // getEventFlow returns null for an id that has no registered web view.
        assertNull(ZmUniteEventChannels.getEventFlow("unknown-view"))

        WebViewRegistry.getInstance().register("view-1", WebView(ApplicationProvider.getApplicationContext()), null, null)
        try {
            // The event is sent before any collector exists, so it has to be buffered until one
            // appears.
            ZmUniteEventChannels.sendCloseEvent("view-1")
            shadowOf(Looper.getMainLooper()).idle()
            val flow = ZmUniteEventChannels.getEventFlow("view-1")!!
            // first() waits until a value arrives, so if the event was lost the test blocks here
            // instead of failing.
            assertTrue(runBlocking { flow.first() })
        } finally {
            ZmUniteEventChannels.removeChannel("view-1")
            WebViewRegistry.getInstance().unregister("view-1")
        }
    }
}
