/*
 * Each test opens the meeting through openMeetingScreen and records every ActivityController in
 * screens, so the @After hook can close them all and idle. opened() clicks More and then an entry,
 * and takes the next started intent from the shadow activity. It then checks the intent's fragment
 * class extra and builds a SimpleActivity from that intent. texts() idles, finds the single
 * Compose root in the decor view, and flattens the Text and ContentDescription values of every
 * unmerged semantics node into the strings that the assertions search.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ComposeContent
import testsupport.ComposeDispatch
import testsupport.ComposeWindows
import testsupport.openMeetingScreen
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ZmHostToolsFragment
import us.zoom.proguard.ZmMeetingSettingsFragment
import us.zoom.proguard.ZmRightSidePage

// The More panel's settings and host tools entries open their screens over the meeting, its Captions entry the caption page beside it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class MorePanelEntriesTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Lists a node and then all its descendants, depth first.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun texts(activity: FragmentActivity): List<String> {
        idle()
        // single throws if the window has no Compose root or more than one.
        val root = ComposeWindows.descendants(activity.window.decorView).filterIsInstance<RootForTest>().single()
        // The unmerged tree keeps each node's text separate. Content descriptions are included so
        // that labels carried only as descriptions still match.
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode).flatMap {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } +
                it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
    }

    private fun ZmMainMeetingActivity.click(label: String) = ComposeContent(this).click(label)

    // The screens each test opens; leaving them ends their observers before the next test.
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun leaveScreens() {
        screens.forEach { it.close() }
        idle()
    }

    private fun startMeeting(): ZmMainMeetingActivity {
        return openMeetingScreen().also { screens += it }.get()
    }

    private fun opened(meeting: ZmMainMeetingActivity, entry: String, page: Class<*>): SimpleActivity {
        meeting.click("More")
        meeting.click(entry)
        // Takes the intent that the entry click started, without launching it.
        val started = shadowOf(meeting).nextStartedActivity
        assertEquals(page.name, started.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        // Builds and sets up the page that the intent describes. The page is added to screens so
        // the @After hook closes it.
        return Robolectric.buildActivity(SimpleActivity::class.java, started).setup().also { screens += it }.get()
    }

    @Test
    fun settingsOpensTheMeetingSettingsPrimaryPage() {
        val settings = opened(startMeeting(), "Settings", ZmMeetingSettingsFragment::class.java)
        assertTrue(texts(settings).containsAll(listOf("Meeting", "Sharing")))
    }

    @Test
    fun hostToolsOpensTheHostToolsPrimaryPage() {
        val tools = opened(startMeeting(), "Host tools", ZmHostToolsFragment::class.java)
        assertTrue(texts(tools).containsAll(listOf("Host tools", "Meeting topic")))
        // The topic row's dialog, raised through the meeting's alert page, shows over Host tools and closes with its button.
        ComposeWindows.click("Meeting topic")
        // Follows ContextWrapper base contexts from the dialog's context and matches a showing
        // dialog whose chain reaches the Host tools activity.
        fun onTools(dialog: Dialog) = dialog.isShowing && generateSequence<Context>(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === tools }
        assertTrue(ShadowDialog.getShownDialogs().any(::onTools))
        ComposeWindows.click("Close")
        // After Close no shown dialog is still showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun captionsOpenTheCaptionPageOnTheMeetingsRightSide() {
        val meeting = startMeeting()
        meeting.click("More")
        meeting.click("Captions")
        // The right-side model's route switches to the caption route.
        assertEquals(ZmRightSidePage.CAPTION_ROUTE, ApiProvider.meetingComponent().layoutRegistry().rightSideModel().route.value)
        assertTrue(texts(meeting).containsAll(listOf("My speaking language", "View full transcript")))
    }

    // A meeting left and another joined in the same process: the new screen shows its bars again.
    @Test
    fun theNextMeetingAfterOneIsLeftShowsItsBars() {
        // Called before the meeting activity is built directly, as in the permission test of the
        // annotation provider.
        CapturePreventerInitializer.initialize(false)
        val first = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        assertTrue("More" in texts(first.get()))
        // The first screen is not added to screens. It is taken through pause, stop and destroy
        // here, so the meeting is left before startMeeting opens the next one.
        first.pause().stop().destroy()
        assertTrue("More" in texts(startMeeting()))
    }
}
