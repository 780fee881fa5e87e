/*
 * Robolectric tests that follow a meeting from an SDK join to the main meeting screen on a
 * tablet-sized configuration of 800dp by 1280dp. They then check leaving, the apps panel, the
 * hiding join options and the back key. Every test calls join, which initializes the SDK with a
 * generated token and joins. join then follows the launching activity's started intent into
 * ZmMainMeetingActivity and keeps its controller in screen. leave tears all of this down after
 * each test. The main looper is idled by hand after each step, so work that the SDK and the
 * activities post runs only at those points.
 */
package us.zoom.component.businessline.meeting.layout.tablet.page

import org.junit.After
import org.junit.Before
import androidx.lifecycle.lifecycleScope
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.robolectric.android.controller.ActivityController
import testsupport.ComposeContent
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.RtmsUiEvent
import us.zoom.uicommon.activity.ZMActivity
import testsupport.ComposeDispatch
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.clientbase.uicore.activity.ZmBLLaunchingActivity
import us.zoom.component.clientbase.uicore.activity.ZmBLLeavingActivity
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ZmTabletLayoutTest {
    /**
     * Runs before every test so each one starts from a reset ComposeDispatch helper, whatever
     * earlier Compose tests in the JVM left behind.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Runs every task currently due on the main looper without moving the clock forward; delayed
     * work needs idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a token of three dot-separated parts. The first and last parts are fixed strings. The
     * middle part is the JSON payload with appKey "key" and an exp 3600 seconds past now in epoch
     * seconds, encoded as URL-safe Base64 without padding or line breaks.
     */
    private fun jwt(): String {
        val payload = """{"appKey":"key","exp":${System.currentTimeMillis() / 1000 + 3600}}"""
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        return "e30." + Base64.encodeToString(payload.toByteArray(), flags) + ".sig"
    }

    /**
     * Controller of the meeting activity that join opened; it stays null until join reaches the
     * build step, and leave closes it.
     */
    private var screen: ActivityController<ZmMainMeetingActivity>? = null

    // Joins through the SDK as the live class does and opens the meeting screen that the join starts.
    private fun join(options: JoinMeetingOptions): ZmMainMeetingActivity {
        // A plain activity that serves as the context for initialize and the join; the intent the
        // join starts is later read back from its shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = ZoomSDK.getInstance()
        // Both callbacks are empty; the test judges the outcome only by the join's return code and
        // the activities it starts.
        sdk.initialize(caller, object : ZoomSDKInitializeListener {
            override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {}
            override fun onZoomAuthIdentityExpired() {}
        }, ZoomSDKInitParams().apply { jwtToken = jwt() })
        // Lets initialization finish before the join is attempted.
        idle()
        val params = JoinMeetingParams().apply { meetingNo = "123456789"; displayName = "Ann" }
        // The join must return 0 here; any other code fails the test before any activity is built.
        assertEquals(0, sdk.meetingService.joinMeetingWithParams(caller, params, options))
        idle()

        // The join starts ZmBLLaunchingActivity from caller. Setting that activity up from the
        // intent lets it start the meeting screen in turn, and the next line reads that intent.
        val launching = Robolectric.buildActivity(ZmBLLaunchingActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val meetingIntent = shadowOf(launching).nextStartedActivity
        assertEquals(ZmMainMeetingActivity::class.java.name, meetingIntent.component!!.className)
        // Stored in screen before idling, so leave can close the activity even if a later
        // assertion fails.
        screen = Robolectric.buildActivity(ZmMainMeetingActivity::class.java, meetingIntent).setup()
        idle()
        return screen!!.get()
    }

    // Each test leaves its meeting and closes its screen, so the next test's join starts afresh.
    @After fun leave() {
        // The safe calls let teardown run when join failed early, for example with screen still
        // null.
        ZoomSDK.getInstance().meetingService?.leaveMeeting()
        screen?.close()
        idle()
    }

    @Test
    fun joiningOpensTheMeetingScreenWhoseLeaveButtonShowsTheLeavingScreenAndLeaves() {
        val meeting = join(JoinMeetingOptions())
        // Clicks the on-screen item labelled "Leave" through the shared ComposeContent helper.
        ComposeContent(meeting).click("Leave")
        assertTrue(meeting.isFinishing)
        // The leaving screen is started from the meeting activity itself, so its intent is read
        // from the meeting's shadow.
        val leaving = shadowOf(meeting).nextStartedActivity
        assertEquals(ZmBLLeavingActivity::class.java.name, leaving.component!!.className)
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().meetingService.meetingStatus)
        // The leaving screen shows its progress and closes itself after 10 s. (Its window stays detached: under the
        // paused looper the spinner would draw frames without end.)
        val leavingScreen = Robolectric.buildActivity(ZmBLLeavingActivity::class.java, leaving).create().start().resume().get()
        assertTrue(leavingScreen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is ComposeView)
        // Advances the looper clock 9,900 ms, just short of the leaving screen's 10,000 ms close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_900))
        assertTrue(!leavingScreen.isFinishing)
        // The further 100 ms brings the clock to exactly 10,000 ms, when the leaving screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(leavingScreen.isFinishing)
    }

    @Test
    fun theJoinedMeetingScreenHostsTheConferenceFeaturesAnAppsAccessShowsItsIconAndPanel() {
        val meeting = join(JoinMeetingOptions())
        // Confirms that the meeting screen is the front activity before the event is emitted.
        assertSame(meeting, ZMActivity.getFrontActivity())
        // The engine reports an app given access to the meeting's media.
        ZmAanUiMgr.rtmsEvents.emit(meeting.lifecycleScope, RtmsUiEvent.AppEnabled("app-1", 0L))
        // 300 ms of looper time lets the emitted event be collected and any delayed status update
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val status = ApiProvider.meetingComponent().layoutRegistry().statusPageController()
        // single fails if the status page lists zero or several items with id "aan_apps"; clicking
        // the item should add the fragment tagged "ZmAanAppsPage".
        status.fixedItems.value.single { it.id == "aan_apps" }.onClick()
        idle()
        assertNotNull(meeting.supportFragmentManager.findFragmentByTag("ZmAanAppsPage"))
    }

    @Test
    fun aJoinThatAsksToHideSharingRecordingAndTheTitleBarGetsNoneAndTheBackKeyLeaves() {
        val meeting = join(JoinMeetingOptions().apply { no_share = true; no_record = true; no_titlebar = true })
        val content = ComposeContent(meeting)
        // labelled returns the nodes that carry the text, so an empty result means neither label
        // is on screen.
        assertTrue(content.labelled("Leave").isEmpty())
        assertTrue(content.labelled("Record").isEmpty())
        val items = ApiProvider.meetingComponent().layoutRegistry().toolbarPageController().toolbarItemsFlow().value.map { it.id }
        // The id list is passed as the failure message so a failure shows the actual toolbar; chat
        // must stay while share and record are gone.
        assertTrue(items.toString(), "btn_chat" in items && "btn_share" !in items && "btn_record" !in items)

        // With no panel or side page open, a single back press leaves: the activity finishes and
        // the meeting status returns to idle.
        meeting.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(meeting.isFinishing)
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().meetingService.meetingStatus)
    }

    @Test
    fun theBackKeyClosesTheOpenPanelAndSidePageBeforeItLeaves() {
        val meeting = join(JoinMeetingOptions().apply { no_titlebar = true })
        val content = ComposeContent(meeting)
        val layouts = ApiProvider.meetingComponent().layoutRegistry()
        content.click("More")
        // Opening More pushes exactly one page onto the toolbar page controller, and back pops it.
        assertEquals(1, layouts.toolbarPageController().pages.value.size)
        meeting.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(layouts.toolbarPageController().pages.value.isEmpty())
        // The More panel's participants entry opens the list on the right side; back closes it.
        content.click("More")
        content.click("Participants")
        assertEquals(us.zoom.proguard.ZmRightSidePage.PLIST_ROUTE, layouts.rightSideModel().route.value)
        meeting.onBackPressedDispatcher.onBackPressed()
        idle()
        // An empty route means that no right-side page is shown.
        assertEquals("", layouts.rightSideModel().route.value)
        // Each back press closes one layer; only the third press, with nothing left open, finishes
        // the meeting screen.
        assertTrue(!meeting.isFinishing)

        meeting.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(meeting.isFinishing)
    }
}
