/*
 * Exercises StartAICompanionController against the shared AI companion service and
 * AiSelectionStore. onStart makes START the current page of ZmAicPlusPageRouter and onStop clears
 * it. The start and ask-host calls reach the service with the choices given, and a counter records
 * the dismiss callbacks. The shared service and store are reset at the end.
 */
package us.zoom.aicplus.conf.newflow

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.aicplus.conf.ZmAicPlusPageRouter
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AiSelectionStore
import us.zoom.proguard.AiSettingsSnapshot
import us.zoom.proguard.ConfInstInfo

@RunWith(RobolectricTestRunner::class)
class StartAICompanionControllerTest {

    @Test
    fun startPanelIsTheTopPageWhileOpenAndStartSendsTheTranscriptOnlyWithTheSummary() {
        var dismissed = 0
        // The lambda counts dismiss callbacks, and the total is checked only after all the calls
        // below.
        val controller = StartAICompanionController { dismissed++ }
        val service = ZmMeetingSDKMgr.getInstance().getFeatureManager().getAiCompanionService()
        controller.onStart()
        assertEquals(ZmAicPlusPageRouter.Page.START, ZmAicPlusPageRouter.getCurrentPage())

        // The transcript is requested with the summary off, and the service records false for it,
        // so the transcript is sent only along with the summary.
        controller.startAICompanion(question = true, summary = false, newTranscript = true)
        assertEquals(AiSettingsSnapshot(true, false, false), service.started)
        // With the summary on, the transcript request is kept in what the host is asked to start.
        controller.askHostToStartAICompanion(question = false, summary = true, newTranscript = true)
        assertEquals(AiSettingsSnapshot(false, true, true), service.askedHost)

        // A change of the meeting instance while the start panel is shown keeps the saved choice.
        controller.saveAiSelection(true, true, false)
        // A changed instance leaves the snapshot saved just before it untouched.
        controller.confInstObserver.onConfInstInfoChanged(ConfInstInfo(1))
        assertEquals(AiSettingsSnapshot(true, true, false), AiSelectionStore.getSettingsSnapShot())

        controller.confInstObserver.onConfInstDestroyed(ConfInstInfo(1))
        controller.openSettingPage()
        assertEquals(2, dismissed)
        controller.onStop()
        assertNull(ZmAicPlusPageRouter.getCurrentPage())
        // Stops the service and clears the store so later tests do not see this test's values.
        service.stopAICompanion(ConfInstInfo(1), question = true, summary = true)
        AiSelectionStore.update(null)
    }
}
