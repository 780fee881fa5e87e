package us.zoom.component.businessline.meeting.feature.scene.shareout

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import us.zoom.android.screen_capture.core.ScreenCaptureCenter
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.component.businessline.meeting.feature.bar.tool.controller.ZmToolbarPageController
import us.zoom.component.businessline.meeting.feature.scene.sharecommon.ZmShareCommonMgr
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
    private val eventBus = ZmMeetingEventBus()
    private val scope = MainScope()

    private fun clickShare() {
        eventBus.emitCustomEventInScope(scope, CustomEvent.ShareButtonClick)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun answer(requestCode: Int, resultCode: Int, data: Intent?) {
        ApiProvider.getActivityResults().dispatch(requestCode, resultCode, data)
        shadowOf(Looper.getMainLooper()).idle()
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

        val common = ZmShareCommonMgr(context, ApiProvider.mainScope()).also { it.initialize() }
        val alerts = mutableListOf<AlertContracts>()
        val alertJob = MainScope().launch { MeetingSettingsHolder.notifications.alerts.collect { alerts.add(it) } }

        ZmToolbarPageController(context).shareButtonState().clickAction()()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, api.permissionRequests)

        // The granted capture prepares the screen capture and the projection's start runs it, which this host's
        // empty grant can't, so it ends at once; the send start reaches the share sink and the share mode is asked.
        var captureEnded = false
        val listener = object : CaptureListener {
            override fun onStatusChanged() { captureEnded = true }
        }
        ScreenCaptureCenter.registerListener(listener)
        ApiProvider.getActivityResults().dispatch(ShareRequest.ScreenSharePermission.code, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        ScreenCaptureCenter.unregisterListener(listener)
        assertEquals(true, captureEnded)
        assertEquals(FeatureFlags2.getCurrentConfInstType(), ShareSourceDi.trackRepository.lastSentSource?.first)
        assertTrue(alerts.any { it is ShareAlertRequests.ScreenShareModeSelector })

        ZmToolbarPageController(context).shareButtonState().clickAction()()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, api.isSharingOut())
        alertJob.cancel()
        common.release()
        mgr.release()
    }
}
