/*
 * Opens the conference activity and exercises the in-meeting apps panel through its Compose UI.
 * Panels are found as fragments by tag, and their text is read from the unmerged semantics tree.
 * Taps are real touch events aimed at the centre of a node picked by content description. After
 * each action the main looper is idled, so fragment transactions and recomposition finish before
 * the assertions. The last test feeds bursts of events into the manager's event stream and uses
 * virtual time to check that each burst reaches the icon LiveData as a single refresh.
 */
package us.zoom.component.features.landavio

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.conference.ui.ZmConfActivity
import com.belrozo.videobox.confapp.landavio.RtmsOldMeetingFrameworkMgr
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import testsupport.ComposeDispatch
import us.zoom.proguard.RtmsUiEvent
import us.zoom.rtms.sdk.RtmsUiViewModel

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmAanUiMgrTest {
    /**
     * Runs before each test so that Compose dispatch state from one test does not carry into the
     * next.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    // Another test's conference screen may have left the manager set up.
    @Before fun leaveEarlierMeetings() = RtmsOldMeetingFrameworkMgr.uninitBeforeConfLeave()

    /**
     * Runs all tasks queued on the paused main looper now, without advancing the virtual clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The fragment's first child view is taken to be the Compose host. Its unmerged semantics tree
     * is flattened parent-first and depth-first, so every node can be searched, not only merged
     * ones.
     */
    private fun nodes(fragment: Fragment): List<SemanticsNode> {
        val root = (fragment.requireView() as ViewGroup).getChildAt(0) as RootForTest
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * Nodes with no Text property are dropped. A node with several text parts yields them joined
     * with ", ".
     */
    private fun texts(fragment: Fragment) = nodes(fragment).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    // A tap in the middle of the element that a screen reader names so.
    private fun tap(fragment: Fragment, description: String) {
        // Throws NoSuchElementException if no node's description contains the given text, so the
        // test fails at the tap rather than at a later assertion.
        val center = nodes(fragment).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
            .boundsInRoot.center
        val view = (fragment.requireView() as ViewGroup).getChildAt(0)
        // A down at time 0 and an up at 50 ms on the same point form a single click. Both events
        // are dispatched straight to the Compose host view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, center.x, center.y, 0))
        idle()
    }

    @Test
    fun theAppsPanelListsNoAppsWithoutTheEngineAndItsCloseButtonClosesIt() {
        val activity = Robolectric.buildActivity(ZmConfActivity::class.java).setup().get()
        ZmAanUiMgr.api!!.showAanViewApps(activity)
        idle()
        val page = activity.supportFragmentManager.findFragmentByTag("ZmAanAppsPage")!!
        // The rendered texts are passed as the failure message, so a mismatch shows what the panel
        // actually displayed.
        assertTrue(texts(page).toString(), texts(page).containsAll(listOf("Apps", "No apps have access to this meeting")))

        tap(page, "Close")
        assertNull(activity.supportFragmentManager.findFragmentByTag("ZmAanAppsPage"))
    }

    @Test
    fun thePanelsInformationSheetExplainsAppsAndDoneClosesIt() {
        val activity = Robolectric.buildActivity(ZmConfActivity::class.java).setup().get()
        ZmAanUiMgr.api!!.showAanViewApps(activity)
        idle()
        // The information sheet opens as its own fragment, which is looked up by a separate tag.
        tap(activity.supportFragmentManager.findFragmentByTag("ZmAanAppsPage")!!, "More information")
        val sheet = activity.supportFragmentManager.findFragmentByTag("ZmAanComposeSheet")!!
        assertTrue(texts(sheet).toString(), texts(sheet).contains("About apps in meetings"))

        tap(sheet, "Done")
        assertNull(activity.supportFragmentManager.findFragmentByTag("ZmAanComposeSheet"))
    }

    @Test
    fun eachBurstOfRtmsEventsRefreshesTheMeetingsAppIconOnce() {
        val activity = Robolectric.buildActivity(ZmConfActivity::class.java).setup().get()
        val refreshes = mutableListOf<Boolean>()
        // Each icon refresh appends its value, so the list size counts refreshes.
        ViewModelProvider(activity)[RtmsUiViewModel::class.java].aanIconStatusLiveData.observe(activity) { refreshes += it }
        // Each round emits two different events back to back. Draining the looper alone must not
        // refresh the icon yet. After 300 ms of virtual time exactly one refresh must have
        // arrived, so the count is 1 after round 0 and 2 after round 1.
        repeat(2) { burst ->
            ZmAanUiMgr.rtmsEvents.emit(activity.lifecycleScope, RtmsUiEvent.AppEnabled("app-1", 0L))
            ZmAanUiMgr.rtmsEvents.emit(activity.lifecycleScope, RtmsUiEvent.RtmsPaused)
            idle()
            assertEquals(burst, refreshes.size)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            assertEquals(burst + 1, refreshes.size)
        }
    }
}
