/*
 * Tests the status page controller against a fresh MeetingSdk and event bus. The first case is an
 * ASR-identified language raising a confirmation dialog event. The second is conference status 46
 * reaching the AI event dispatcher. The third is the timer fixed item following its preference,
 * and the fourth is the apps icon item opening its page. Each test calls prepare to start the
 * controller's subscriptions and requestClear to stop them. The later callbacks in the dispatcher
 * test show that nothing is delivered after requestClear.
 */
package us.zoom.component.businessline.meeting.feature.bar.status.controller

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.conference.ui.ZmConfActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.AiEventDispatcher
import us.zoom.proguard.AiEventType
import us.zoom.proguard.CaptionLanguageSettings
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.MeetingSdk
import us.zoom.rtms.sdk.RtmsUiViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmStatusPageControllerTest {
    /**
     * These are instance fields, and JUnit makes a new test object per test, so each test gets its
     * own sdk, bus and controller.
     */
    private val sdk = MeetingSdk()
    private val eventBus = ZmMeetingEventBus()
    private val controller = ZmStatusPageController(sdk, eventBus, ApplicationProvider.getApplicationContext())

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anIdentifiedSpeakingLanguageAsksToConfirmItAndTheConfirmationSetsIt() {
        val scope = MainScope()
        val dialogs = mutableListOf<ZmMeetingDialogEvent>()
        eventBus.observeDialogEvents(scope) { dialogs += it }
        controller.prepare()

        // Every registered caption listener receives language 3 for conference instance 1.
        sdk.getConfModule().getCaptionEventSource().forEach { it.OnASRIdentifiedSpeakingLanguage(ConfInstInfo(1), 3) }
        idle()

        // single() fails unless exactly one dialog event was posted.
        val dialog = dialogs.single() as ZmMeetingDialogEvent.SpeakingLanguageDialog
        assertEquals(ZmMeetingDialogEvent.Action.SHOW, dialog.action)
        assertEquals("Confirm your speaking language", dialog.param.title)
        // Invoking the positive action stores 3 as the speaking language read back for index 0.
        dialog.param.onPositiveButtonClick()
        assertEquals(3, CaptionLanguageSettings.getSpeakingLanguage(0))
        // With no identified language text the status item stays hidden.
        assertTrue(controller.floatingItems.value.isEmpty())
        controller.requestClear()
        scope.cancel()
    }

    @Test
    fun theAiCompanionManagerAnnouncesAChangedDisclaimer() {
        val events = mutableListOf<AiEventType>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // The Unconfined launch runs the collector in place, so a dispatched event is recorded
        // before the next line runs.
        scope.launch { AiEventDispatcher.events.collect { events += it } }
        controller.prepare()

        // Status 46 with value 0 is delivered to every status listener of the conference.
        sdk.confEvents().confStatusSource().forEach { it.OnConfStatusChanged(ConfInstInfo(1), 46, 0) }
        assertEquals(listOf(AiEventType.Disclaimer), events)

        controller.requestClear()
        // The same callback after requestClear adds nothing, so the count stays at 1.
        sdk.confEvents().confStatusSource().forEach { it.OnConfStatusChanged(ConfInstInfo(1), 46, 0) }
        assertEquals(1, events.size)
        scope.cancel()
    }

    @Test
    fun theStatusBarShowsTheMeetingsTimerWhileTheTimerSettingIsOn() {
        // The preference is written before prepare, so the controller reads it when it starts.
        PreferenceUtil.saveBooleanValue("show_timer_enabled", true)
        controller.prepare()
        idle()
        // A newly prepared meeting shows a single timer item titled 00:00.
        assertEquals(listOf("00:00"), controller.fixedItems.value.map { it.title })
        controller.requestClear()
        assertTrue(controller.fixedItems.value.isEmpty())
    }

    @Test
    fun theMeetingsAppsIconShowsWhenAskedAndItsClickOpensTheAppsPanel() {
        // A real conference activity supplies both the ViewModelProvider owner and the fragment
        // manager that the page is added to.
        val activity = Robolectric.buildActivity(ZmConfActivity::class.java).setup().get()
        controller.prepare()
        idle()
        // Asking the RTMS view model to update its icon is what adds the aan_apps item.
        ViewModelProvider(activity)[RtmsUiViewModel::class.java].updateRtmsAanIconInMeetingStatus()
        idle()
        // single throws unless exactly one fixed item has this id.
        controller.fixedItems.value.single { it.id == "aan_apps" }.onClick()
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ZmAanAppsPage"))
        controller.requestClear()
    }
}
