/*
 * Checks that ZmMeetingInstanceMgr holds a block passed to executeWhenSpecificInstanceReady until
 * the engine reports cmd 8 for that instance. It also checks that a later report with cmd 0 makes
 * executeWhenConfReady suspend again. The reports go through the same notifier listeners the
 * manager registers on, between initialize and release.
 */
package us.zoom.component.businessline.meeting.lifecycle

import android.app.Application
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ConfInstInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmMeetingInstanceMgrTest {
    /**
     * Pushes one status change to each listener on the SDK manager's notifier, as the engine
     * would; the last argument is always 0 here.
     */
    private fun engineReports(info: ConfInstInfo, cmd: Int) =
        ZmMeetingSDKMgr.getInstance().getConfStatusNotifier().forEach { it.OnConfStatusChanged(info, cmd, 0) }

    @Test
    fun aWaitingBlockRunsOnceItsInstanceIsReadyAndLeavingEndsReadiness() = runBlocking {
        val mgr = ZmMeetingInstanceMgr()
        mgr.initialize()
        val main = ConfInstInfo(1)
        val ran = CompletableDeferred<Unit>()
        launch { mgr.executeWhenSpecificInstanceReady(main) { ran.complete(Unit) } }
        // yield lets the launched coroutine start and suspend in its wait, so the following check
        // proves the block has not run too early.
        yield()
        assertFalse(ran.isCompleted)

        engineReports(main, 8)
        withTimeout(1000) { ran.await() }

        engineReports(main, 0)
        // withTimeoutOrNull returns null if executeWhenConfReady is still suspended after 100 ms,
        // which shows that readiness ended.
        assertNull(withTimeoutOrNull(100) { mgr.executeWhenConfReady {} })
        mgr.release()
    }
}
