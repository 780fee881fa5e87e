package us.zoom.component.businessline.meeting.feature.scene.shareout

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import android.content.DialogInterface
import android.provider.Settings
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import testsupport.ComposeDispatch
import us.zoom.android.screen_capture.core.ScreenCaptureCenter
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.component.businessline.meeting.feature.bar.tool.controller.ZmToolbarPageController
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.CaptureListener
import us.zoom.proguard.CaptureStatus
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.EventBus2
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ShareRequest
import us.zoom.proguard.ShareSourceDi
import us.zoom.uicommon.dialog.ZMAlertDialogs

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmShareOutMgrTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private val eventBus = ZmMeetingEventBus()
    private val scope = MainScope()

    private fun clickShare(bus: EventBus2 = eventBus, on: kotlinx.coroutines.CoroutineScope = scope) {
        bus.emitCustomEventInScope(on, CustomEvent.ShareButtonClick)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun answer(requestCode: Int, resultCode: Int, data: Intent?) {
        ApiProvider.getActivityResults().dispatch(requestCode, resultCode, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun onTheMeetingScreenTheShareAsksToDrawOverAppsThenCapturesTheScreenAndAsksForTheShareMode() {
        CapturePreventerInitializer.initialize(false)
        val screen = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        val meeting = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        fun dialog(tag: String) = (meeting.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog as? ZMAlertDialogs
        fun button(tag: String, which: Int) {
            dialog(tag)!!.getButton(which).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        clickShare(ApiProvider.getEventBus(), ApiProvider.mainScope())
        button("ShareOutPermissionDialog", DialogInterface.BUTTON_POSITIVE)
        val settings = shadowOf(meeting).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)

        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(meeting).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        val capture = shadowOf(meeting).nextStartedActivityForResult
        assertEquals(ShareRequest.ScreenSharePermission.code, capture.requestCode)

        // The granted capture prepares the screen capture; the projection's start then runs it, which this host's
        // empty grant can't, so it ends at once.
        shadowOf(meeting).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        assertEquals(CaptureStatus.Prepared, ScreenCaptureCenter.status.value)
        var captureEnded = false
        ScreenCaptureCenter.registerListener(object : CaptureListener {
            override fun onStatusChanged() { captureEnded = true }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, captureEnded)
        assertEquals(FeatureFlags2.getCurrentConfInstType(), ShareSourceDi.trackRepository.lastSentSource?.first)

        button("ScreenShareModeSelectorDialog", DialogInterface.BUTTON_NEUTRAL)
        assertEquals(true, MeetingSettingsHolder.getDi().shareOperator.shareEntireScreen)

        clickShare(ApiProvider.getEventBus(), ApiProvider.mainScope())
        assertEquals(false, MeetingSettingsHolder.di.getScreenShareApi().isSharingOut())
        screen.destroy()
    }

    @Test
    fun theShareButtonAsksForTheScreenAndAGrantedCaptureStartsTheShareUntilTheNextClick() {
        val mgr = ZmShareOutMgr(ApplicationProvider.getApplicationContext(), eventBus, scope)
        mgr.initialize()
        shadowOf(Looper.getMainLooper()).idle()
        val api = MeetingSettingsHolder.di.getScreenShareApi()
        ShadowSettings.setCanDrawOverlays(true)

        clickShare()
        assertEquals(1, api.permissionRequests)
        assertEquals(ShareOutUiState.Stop, mgr.uiState.value)

        // A refused capture asks again; another request's answer is not the share's.
        answer(ShareRequest.ScreenSharePermission.code, Activity.RESULT_CANCELED, null)
        assertEquals(2, api.permissionRequests)
        answer(4711, Activity.RESULT_OK, Intent())
        assertEquals(ShareOutUiState.Stop, mgr.uiState.value)

        answer(ShareRequest.ScreenSharePermission.code, Activity.RESULT_OK, Intent())
        assertEquals(ShareOutUiState.Start, mgr.uiState.value)

        clickShare()
        assertEquals(ShareOutUiState.Stop, mgr.uiState.value)

        // After release the manager hears neither the button nor results.
        mgr.release()
        clickShare()
        answer(ShareRequest.ScreenSharePermission.code, Activity.RESULT_OK, Intent())
        assertEquals(ShareOutUiState.Stop, mgr.uiState.value)
    }

    @Test
    fun theToolbarsShareButtonAsksForTheScreenThroughTheMeetingsBus() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val mgr = ZmShareOutMgr(context, ApiProvider.getEventBus(), ApiProvider.mainScope())
        mgr.initialize()
        shadowOf(Looper.getMainLooper()).idle()
        val api = MeetingSettingsHolder.di.getScreenShareApi()
        val before = api.permissionRequests
        ShadowSettings.setCanDrawOverlays(true)

        ZmToolbarPageController(context).shareButtonState().clickAction()()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, api.permissionRequests)
        mgr.release()
    }
}
