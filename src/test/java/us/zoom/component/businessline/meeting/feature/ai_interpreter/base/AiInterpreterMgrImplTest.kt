/*
 * Checks that the AI interpreter manager turns its UI state's interpreter switch into panel
 * actions only between initialize and release. A collector on the MainScope records every emitted
 * action, and the main Robolectric looper is idled after each switch so the emission has run
 * before an assertion reads the list.
 */
package us.zoom.component.businessline.meeting.feature.ai_interpreter.base

import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AiInterpreterMgrImplTest {

    @Test
    fun interpreterStateReachesThePanelActionsOnlyWhileInitialized() {
        val scope = MainScope()
        val mgr = AiInterpreterMgrImpl(scope)
        val actions = mutableListOf<Int>()
        mgr.notification.getPanelActionFlow().onEach { actions.add(it) }.launchIn(scope)

        mgr.initialize()
        // The manager is initialized twice. The later assertion of exactly two actions shows that
        // a repeated initialize does not deliver each switch twice.
        mgr.initialize()
        mgr.uiState.setInterpreterOn(true)
        shadowOf(Looper.getMainLooper()).idle()
        mgr.uiState.setInterpreterOn(false)
        shadowOf(Looper.getMainLooper()).idle()
        // Switching on and then off yields action 1 followed by action 2.
        assertEquals(listOf(1, 2), actions)

        mgr.release()
        // After release, switching on emits nothing, so the list keeps its two entries.
        mgr.uiState.setInterpreterOn(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2), actions)
        // Cancelling the scope also ends the collector started by launchIn.
        scope.cancel()
    }
}
