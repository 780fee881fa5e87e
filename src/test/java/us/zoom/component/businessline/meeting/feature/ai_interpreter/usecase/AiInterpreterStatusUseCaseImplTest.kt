/*
 * Drives the interpreter status use case through the engine sink that the manager registers on
 * initialize. It checks the status flow, the listener's start and stop reports, and the phone-join
 * tip. The sink is found by diffing the SDK sink registry before and after initialize. The final
 * assertion shows that release removes that sink again. The support code and the scope are
 * restored in the finally block, so a failed assertion still leaves the settings at -1 and the
 * manager released.
 */
package us.zoom.component.businessline.meeting.feature.ai_interpreter.usecase

import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.component.businessline.meeting.feature.ai_interpreter.base.AiInterpreterMgrImpl
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AiInterpreterStatus
import us.zoom.proguard.AiInterpreterStatusListener
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.MeetingTipEvents
import us.zoom.proguard.TipModels

@RunWith(RobolectricTestRunner::class)
class AiInterpreterStatusUseCaseImplTest {

    @Test
    fun engineCallbacksMoveTheStatusOneWayAndTelephonyShowsItsTip() {
        val scope = MainScope()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        val mgr = AiInterpreterMgrImpl(scope)
        // The meeting's own interpreter manager may be listening already.
        val sinks = { buildList { ZmMeetingSDKMgr.getSinkRegistry().interpreter.forEach(::add) } }
        val before = sinks()
        mgr.initialize()
        // single() throws if initialize registered no new sink or more than one.
        val sink = (sinks() - before.toSet()).single()
        val useCase = mgr.di.statusUseCase()
        val changes = mutableListOf<Boolean>()
        useCase.addAiInterpretationStatusListener(object : AiInterpreterStatusListener {
            override fun onStatusChanged(started: Boolean) { changes += started }
            override fun onDualModeChanged(isOn: Boolean) {}
            override fun onSpeakingLanguageChanged(userId: Long, isSpeakOn: Boolean, speakLang: Int, isTranslatable: Boolean) {}
        })

        // The first-frame callback alone moves the status to Active, with no start callback before
        // it.
        sink.onAIInterpretationFirstFrame()
        idle()
        // A late start callback does not move Active back to Started.
        sink.onAIInterpretationStart()
        idle()
        assertEquals(AiInterpreterStatus.Active, mgr.uiState.statusFlow.value)
        assertTrue(useCase.isInterpretationStarted())
        sink.onAIInterpretationStop()
        idle()
        assertEquals(AiInterpreterStatus.Stopped, mgr.uiState.statusFlow.value)
        // The listener saw true once and false on stop. The late start callback added no extra
        // change.
        assertEquals(listOf(true, false), changes)

        val tips = mutableListOf<TipModels>()
        // Collects only ShowTip events from the global event bus on the test scope.
        ApiProvider.getEventBus().observeTipEvents(scope) { if (it is MeetingTipEvents.ShowTip) tips += it.tip }
        val settings = ZmMeetingSDKMgr.getInstance().aiInterpreter.settings
        // With support code 4 and the phone flag true, the use case reports unavailable and posts
        // the phone tip.
        settings.supportCode = 4
        try {
            assertFalse(useCase.isInterpretationAvailable(true))
            // Idling delivers the posted tip event to the observer before the tips list is read.
            idle()
            assertEquals(listOf("AI interpreter is not available while you join by phone"),
                tips.filterIsInstance<TipModels.TipContent>().map { it.tips })
            settings.supportCode = 1
            // Support code 1 without the phone flag reports available.
            assertTrue(useCase.isInterpretationAvailable(false))
        } finally {
            settings.supportCode = -1
            mgr.release()
            scope.cancel()
        }
        // The registry again matches the snapshot taken before initialize, so release removed
        // exactly the sink it added.
        assertEquals(before, sinks())
    }
}
