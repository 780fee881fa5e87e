/*
 * A Robolectric test drives DirectShareStatusWithUiUseCaseImpl against a stub room and a host on
 * an unconfined scope. It walks the direct share through waiting, started, breakout validation and
 * reset, reading the host's UI state flows after each step.
 */
package us.zoom.component.businessline.meeting.feature.share.direct.usecase

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.feature.share.direct.base.DirectShareHost
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.IDirectShareStatusDataSource
import us.zoom.proguard.WaitingAndSharingViewUiState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectShareStatusWithUiUseCaseImplTest {

    /**
     * The stub answers the use case's questions from two mutable flags and counts start requests.
     * It always reports not sending, a direct-share client and not in a green room.
     */
    private class Room(var confReady: Boolean, var inNewBo: Boolean = false) : IDirectShareStatusDataSource {
        var requests = 0
        override fun isConfReady() = confReady
        override fun isSendingShare() = false
        override fun requestStartShare() { requests++ }
        override fun isDirectShareClient() = true
        override fun isInNewBo() = inNewBo
        override fun isInGreenRoom() = false
    }

    @Test
    fun directShareWaitsThenSharesAndOnlyShowsInBreakoutsWhenToldTo() {
        // the app's own manager has no room behind it and refuses
        AppContextHolder.getDi().directshareMgr.startDirectShare()
        // The app's own manager stays not started after the refused start.
        assertTrue(AppContextHolder.getDi().directshareMgr.isNotStarted())

        val room = Room(confReady = true)
        // Dispatchers.Unconfined runs launched work in the caller's thread right away, so the
        // flows hold new values without idling a looper.
        val host = DirectShareHost(CoroutineScope(Dispatchers.Unconfined))
        val share = DirectShareStatusWithUiUseCaseImpl(host, room)
        share.startDirectShare()
        share.startDirectShare()
        // A second start while waiting does not ask the room again, so the request count stays at
        // 1.
        assertEquals(1, room.requests)
        assertEquals(WaitingAndSharingViewUiState(isWaitingMaskShow = true, isWaitingTextShow = true),
            host.uiState.waitingAndSharingViewUiState.value)

        // The started callback moves the UI from the waiting mask to the screen border.
        share.onDirectShareStarted()
        assertTrue(share.isStarted())
        assertTrue(host.uiState.waitingAndSharingViewUiState.value.isScreenBorderShow)

        // Moving the room into a new breakout makes the share invalid until the use case syncs
        // with the breakout's ready meeting.
        room.inNewBo = true
        assertFalse(share.isDirectShareValidate())
        share.syncDirectShareUiStatusWhenNewBoConfReady()
        assertTrue(share.isDirectShareValidate())
        assertTrue(host.uiState.showDirectShareUi.value.isShow)

        // Reset puts the share back to not started and hides the direct share UI.
        share.resetDirectShareUi()
        assertTrue(share.isNotStarted())
        assertFalse(host.uiState.showDirectShareUi.value.isShow)
    }
}
