/*
 * Calls annotation sink use cases directly and checks where their events land. Text-box editing
 * must reach the container notifier's flow, and a page change must reach the registered page
 * listener. Record-status changes must reach the view-instance notifier, keyed by the sharing
 * instance from the meeting settings. Both tests run on an Unconfined scope, so emitted events are
 * handled before the next line runs.
 */
package us.zoom.feature.annotate.containerview.usecase

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.feature.sharescreen.usecase.ShareScreenFuncBarSinkUseCaseImpl
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.MeetingSettingsUiState
import us.zoom.proguard.ViewInstManager
import us.zoom.proguard.WbPageChangedEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoSinkUseCasesTest {

    @Test
    fun engineCallbacksReachTheContainersAndThePageListener() = runBlocking {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val notify = AnnoContainerHolder.containerViewNotify!!
        val pages = mutableListOf<AnnoEvent<WbPageChangedEvent>>()
        // The listener is set globally and cleared at the end of the test, so later tests do not
        // receive pages.
        AnnoContainerHolder.pageListener = us.zoom.proguard.AnnoPageListener { pages += it }
        // UNDISPATCHED starts the collector right away, so it is already waiting on the flow when
        // the sink fires.
        val editing = scope.launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) {
            val event = notify.textBoxEditingFlow.first()
            assertEquals(AnnoInstConfig(1, 7L), event.key())
            assertEquals(true, event.data())
        }
        val sink = AnnoContainerSinkUseCaseImpl(scope)
        // Instance 1 with 7 becomes the event key AnnoInstConfig(1, 7L), with data true.
        sink.textBoxBeginEditing(1, 7L, 99L)
        // The listener must receive exactly one event, and its page index must be 2.
        sink.onAnnotationPageChanged(WbPageChangedEvent(3, AnnoInstConfig(1, 7L), 2))
        assertTrue(editing.isCompleted)
        assertEquals(2, pages.single().data().pageIndex())
        AnnoContainerHolder.pageListener = null
    }

    @Test
    fun recordStatusOfTheSharingInstanceOnlyReachesTheToolbar() = runBlocking {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val events = mutableListOf<AnnoEvent<Unit>>()
        // Collects every event from the view-instance notifier until the job is cancelled.
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) {
            ViewInstManager.getNotifier()!!.eventFlow.collect { events += it }
        }
        // The sharing instance is 2 with 5, which is the key the toolbar event is expected to
        // carry.
        MeetingSettingsHolder.getUiState().updateSettingsState(MeetingSettingsUiState(ConfInstInfo(2), 5L))
        val sink = ShareScreenFuncBarSinkUseCaseImpl(scope)
        // Of the two status changes, exactly one event is expected, keyed AnnoInstConfig(2, 5L).
        sink.onRecordStatusChange(1)
        sink.onRecordStatusChange(2)
        // The collector is cancelled before the assertion so that no later event can be added.
        job.cancel()
        assertEquals(listOf<Any?>(AnnoInstConfig(2, 5L)), events.map { it.key() })
        // Clears the settings so the next test starts without a sharing instance.
        MeetingSettingsHolder.getUiState().updateSettingsState(null)
    }
}
