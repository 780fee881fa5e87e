/*
 * Robolectric tests open the main meeting screen and drive screen sharing through its share
 * button, either as a click event on the app event bus or as the toolbar's click action. A click
 * should start an activity for result with the screen-share permission code. A granted result,
 * dispatched through the shared activity-result dispatcher, starts the share, and the next click
 * stops it. The helpers run the main looper after each emit or dispatch, so queued coroutine work
 * finishes before the checks. captureAsked drains every request the screen's shadow recorded, so
 * each call sees only the requests made since the previous call.
 */
package us.zoom.component.businessline.meeting.feature.scene.shareout

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import testsupport.ComposeDispatch
import testsupport.openMeetingScreen
import us.zoom.android.screen_capture.core.ScreenCaptureCenter
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.bar.tool.controller.ZmToolbarPageController
import us.zoom.proguard.AlertContracts
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.CaptureListener
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ShareAlertRequests
import us.zoom.proguard.ShareRequest
import us.zoom.proguard.ShareSourceDi

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmShareOutMgrTest {
    /**
     * The bus and scope come from the app-wide provider, which the meeting screen's manager
     * listens on.
     */
    private val eventBus = ApiProvider.getEventBus()
    private val scope = ApiProvider.mainScope()
    /**
     * Set again before every test, so each test works against a freshly opened meeting screen.
     */
    private lateinit var screen: ActivityController<ZmMainMeetingActivity>

    /**
     * The reset runs before openMeetingScreen, ahead of any composition the screen sets up.
     */
    @Before fun openTheMeetingScreen() {
        ComposeDispatch.reset()
        screen = openMeetingScreen()
    }

    /**
     * The click is emitted on the shared scope, and the looper is idled so the manager's collector
     * has handled it before the next check.
     */
    private fun clickShare() {
        eventBus.emitCustomEventInScope(scope, CustomEvent.ShareButtonClick)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether the meeting screen asked its user for the screen capture since the last look. */
    private fun captureAsked() = generateSequence { shadowOf(screen.get()).nextStartedActivityForResult }.toList()
        .any { it.requestCode == ShareRequest.ScreenSharePermission.code }

    /**
     * Results go through the app-wide dispatcher rather than the activity, which is how the
     * screen's manager receives them.
     */
    private fun answer(requestCode: Int, resultCode: Int, data: Intent?) {
        ApiProvider.getActivityResults().dispatch(requestCode, resultCode, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theShareButtonAsksForTheScreenAndAGrantedCaptureStartsTheShareUntilTheNextClick() {
        // The meeting screen's manager hears the meeting's share button and the screen's activity results.
        val api = MeetingSettingsHolder.di.getScreenShareApi()
        // Both share tests report the draw-over-other-apps permission as granted before the first
        // click.
        ShadowSettings.setCanDrawOverlays(true)

        clickShare()
        assertTrue(captureAsked())
        assertFalse(api.isSharingOut())

        // A refused capture asks again; another request's answer is not the share's.
        answer(ShareRequest.ScreenSharePermission.code, Activity.RESULT_CANCELED, null)
        assertTrue(captureAsked())
        // Code 4711 is not the share request's code, so an OK for it neither starts the share nor
        // asks for the capture again.
        answer(4711, Activity.RESULT_OK, Intent())
        assertFalse(captureAsked())
        assertFalse(api.isSharingOut())

        // Only an OK carrying the share request's code starts sharing out.
        answer(ShareRequest.ScreenSharePermission.code, Activity.RESULT_OK, Intent())
        assertTrue(api.isSharingOut())

        // While the share runs, a second click stops it instead of asking for a new capture.
        clickShare()
        assertFalse(api.isSharingOut())

        // After the screen closes its manager hears neither the button nor results.
        screen.close()
        // captureAsked still reads the closed screen's shadow, so false means no request came
        // after the close.
        clickShare()
        assertFalse(captureAsked())
        answer(ShareRequest.ScreenSharePermission.code, Activity.RESULT_OK, Intent())
        assertFalse(api.isSharingOut())
    }

    @Test
    fun theToolbarsShareButtonAsksForTheScreenThroughTheMeetingsBus() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val api = MeetingSettingsHolder.di.getScreenShareApi()
        ShadowSettings.setCanDrawOverlays(true)
        val alerts = mutableListOf<AlertContracts>()
        // Alerts are collected from the start on a separate MainScope, so the mode selector alert
        // emitted later is captured. The job is cancelled at the end.
        val alertJob = MainScope().launch { MeetingSettingsHolder.notifications.alerts.collect { alerts.add(it) } }

        // shareButtonState().clickAction() returns the click handler, and the trailing parentheses
        // invoke it.
        ZmToolbarPageController(context).shareButtonState().clickAction()()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(captureAsked())

        // The granted capture prepares the screen capture and the projection's start runs it, which this host's
        // empty grant can't, so it ends at once; the send start reaches the share sink and the share mode is asked.
        var captureEnded = false
        // The listener only flips a flag, so any status change during the dispatch counts as the
        // capture ending.
        val listener = object : CaptureListener {
            override fun onStatusChanged() { captureEnded = true }
        }
        // The listener is registered only around the granted result, so status changes from other
        // steps are not counted.
        ScreenCaptureCenter.registerListener(listener)
        ApiProvider.getActivityResults().dispatch(ShareRequest.ScreenSharePermission.code, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        ScreenCaptureCenter.unregisterListener(listener)
        assertEquals(true, captureEnded)
        // lastSentSource is a pair whose first element must equal the current conference instance
        // type, which shows the send start reached the share sink.
        assertEquals(FeatureFlags2.getCurrentConfInstType(), ShareSourceDi.trackRepository.lastSentSource?.first)
        assertTrue(alerts.any { it is ShareAlertRequests.ScreenShareModeSelector })

        // A second toolbar click stops the share, so the API reports no share out.
        ZmToolbarPageController(context).shareButtonState().clickAction()()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, api.isSharingOut())
        alertJob.cancel()
        // Closing the screen and idling the looper lets its teardown finish before the next test.
        screen.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
