/*
 * Robolectric tests that drive the home activity into its Meetings tab and inspect the Compose
 * page that the tab hosts. Each test builds the home and clicks the tab through the navigation
 * bar's real container. It then idles the main looper in timed steps so that collected flows and
 * recompositions land. One test injects a one-item repository through BillingManager and reads
 * every text in the page's semantics tree. One clicks New meeting and follows the started intents
 * through the launching activity. One fires a transfer callback and checks the cross banner. The
 * shared Compose dispatcher is reset before each test.
 */
package us.zoom.premeeting.page

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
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
import testsupport.ComposeWindows
import us.zoom.android.navigation.NavigationViewModel
import us.zoom.android.navigation.ZmNavigationHomeActivity
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.clientbase.uicore.activity.ZmBLLaunchingActivity
import us.zoom.premeeting.ZmPreMeetingHomeFragment
import us.zoom.premeeting.data.datasource.ZmPreMeetingCallbackImpl
import us.zoom.premeeting.data.impl.ZmMeetingListRepositoryFakeImpl
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.MeetingListRepository
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class, qualifiers = "w411dp-h891dp-xxhdpi")
class ZmPreMeetingPageTest {
    /**
     * ComposeDispatch is shared by all tests in the class, so it is reset before each one and
     * every test starts from the same state.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Flattens the semantics tree depth first, parent before children, and keeps the text of every
     * node that has any. Multi-part text is joined with joinToString's default ", " separator.
     */
    private fun texts(root: RootForTest): List<String> {
        // Recursion adds one stack frame per tree level; each call returns the node followed by
        // all of its descendants in child order.
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        // The unmerged tree is used so that labels inside buttons appear as their own nodes
        // instead of being folded into their clickable parent.
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
    }

    /**
     * Picks the child whose text is exactly "Meetings". single throws if no child or more than one
     * child matches, and the cast throws if any child is not a TextView.
     */
    private fun openMeetingsTab(activity: ZmNavigationHomeActivity) {
        val tabs = (activity.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.single { (it as TextView).text == "Meetings" }.performClick()
        // The list comes in on the controller's scope, then the page recomposes on the next frames.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    // The home's Meetings tab shows the page: its action buttons, and the list's entry with its host line.
    @Test
    fun meetingsTabShowsTheActionsAndTheListedMeeting() {
        val activity = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the topic and host are given. These two strings are what the assertions look for on
        // the page later.
        val meeting = ZmMeetingListRepositoryFakeImpl.createTestMeeting(topic = "Design review", hostName = "Ana")
        // An anonymous repository that overrides only getMeetingListFlow. flowOf emits the
        // one-item list once and then completes.
        val repository = object : MeetingListRepository {
            override fun getMeetingListFlow(): Flow<List<MeetingItem>> = flowOf(listOf(meeting))
        }
        // The repository is installed before the tab opens, so the page that openMeetingsTab
        // brings up reads its list from it.
        BillingManager.setHome(BillingManager.getHomeViewModel(), repository, activity, null)
        openMeetingsTab(activity)

        // The page fragment is a child of one of the activity's fragments, so the search goes one
        // level down. single fails if the page is missing or present twice.
        val fragment = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ZmPreMeetingHomeFragment>().single()
        // The lazy list composes its entries when it is measured.
        val root = (fragment.requireView() as ViewGroup).getChildAt(0) as RootForTest
        (root as View).run {
            // Runs a measure pass at the view's own width and height with EXACTLY specs, then lays
            // it out at its current bounds. Without this pass the entries may not be in the tree
            // when the texts are read.
            forceLayout()
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
        }
        // Idling runs the composition work that the layout pass queued, before the semantics tree
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(root)
        // The full text list is the failure message, so a failed check shows everything that was
        // on screen.
        assertTrue(shown.toString(), listOf("New meeting", "Join", "Schedule", "Share", "Design review").all { it in shown })
        // The host line only has to begin with the host name; whatever follows it on the line is
        // not checked.
        assertTrue(shown.toString(), shown.any { it.startsWith("Ana") })
    }

    // The page's New meeting button goes to its host, the meetings tab, which opens the meeting screen through the launching screen.
    @Test
    fun newMeetingOpensTheMeetingScreen() {
        val activity = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The tab is opened first, so any activity starts triggered by opening it are drained by
        // the loop below as well.
        openMeetingsTab(activity)
        // The home's first start opened its onboarding.
        while (shadowOf(activity).nextStartedActivity != null) continue

        // The button's label sits under its round icon button.
        generateSequence(ComposeWindows.labelled("New meeting").first()) { it.parent }
            .firstNotNullOf { node -> node.children.firstOrNull { SemanticsActions.OnClick in it.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // settle runs the click's pending work. Because earlier starts were drained, the first
        // intent left in the queue is the one from this click.
        ComposeWindows.settle()
        val launch = shadowOf(activity).nextStartedActivity
        assertEquals(ZmBLLaunchingActivity::class.java.name, launch.component!!.className)
        // The launching activity is built from the exact intent the home started, so that intent's
        // extras reach it. Its own next start must then be the meeting screen.
        val launching = Robolectric.buildActivity(ZmBLLaunchingActivity::class.java, launch).setup().get()
        assertEquals(ZmMainMeetingActivity::class.java.name, shadowOf(launching).nextStartedActivity.component!!.className)
    }

    // The host turns the cross banner on: a transfer that the engine reports to the home's list reaches the banner over the tabs.
    @Test
    fun aReportedTransferShowsTheCrossBanner() {
        val activity = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        openMeetingsTab(activity)
        // The callback is created on its own, so the transfer has to reach the home's
        // NavigationViewModel without the test connecting the two.
        ZmPreMeetingCallbackImpl().onTransferMeetingRefreshed2(listOf(CrossBannerItem()))
        // These are the same three 100 ms idles used in openMeetingsTab, giving the report time to
        // reach both the view model and the banner view.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // crossBanner is nullable, and !! fails the test if no banner state was set.
        assertEquals(1, ViewModelProvider(activity)[NavigationViewModel::class.java].crossBanner!!.transferCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.navigation_cross_banner).visibility)
    }
}
