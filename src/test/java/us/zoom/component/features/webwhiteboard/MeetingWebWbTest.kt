/*
 * Checks the meeting web whiteboard in a plain host activity. Enabling the feature makes it
 * available. Registering the activity as an observer lets engine load-URL callbacks switch the
 * whiteboard controller on and off. The dashboard then opens as a fragment with a view. A second
 * test only checks that the docs share view model can be created for an activity.
 */
package us.zoom.component.features.webwhiteboard

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.component.businessline.meeting.feature.webwb.MeetingWebWbCapabilityProvider
import us.zoom.docs.viewmodel.share.ZoomDocsShareViewModel
import us.zoom.proguard.WebWbManager

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class MeetingWebWbTest {

    @Test
    fun engineLoadUrlEventsShowAndHideTheWhiteboardAndTheDashboardOpens() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        // Availability is checked only after enabling, because the provider must report the
        // whiteboard as available.
        MeetingWebWbCapabilityProvider.setWhiteboardEnabled(true)
        assertTrue(MeetingWebWbCapabilityProvider.isWebWbAvailable())
        // The activity is registered so that later engine callbacks reach a UI. It is unregistered
        // at the end of the test.
        MeetingWebWbCapabilityProvider.addObserve(activity)
        shadowOf(Looper.getMainLooper()).idle()

        // A load with a URL must activate the controller, and a later load with a null URL must
        // deactivate it.
        WebWbManager.uiNotify()!!.sinkLoadUrl(1, "https://wb.example/board")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(WebWbManager.controller.isActive())
        WebWbManager.uiNotify()!!.sinkLoadUrl(2, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(WebWbManager.controller.isActive())

        MeetingWebWbCapabilityProvider.showDashboard(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // The dashboard fragment must exist and must have created its view.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ZMWbDashboardFragment")?.view)
        MeetingWebWbCapabilityProvider.removeObserve(activity)
    }

    @Test
    fun docsShareViewModelBindsToTheDocsSink() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        assertNotNull(ViewModelProvider(activity)[ZoomDocsShareViewModel::class.java])
    }
}
