/*
 * Runs the offline in-person meeting screen against a fake meeting implementation. The test sets a
 * speaker and one line of transcript, brings the activity to the front from another activity, and
 * then checks the started intent, the Compose text and that back ends the meeting. The manager is
 * static, so it is initialized first and uninitialized in a finally block, which keeps its state
 * from reaching other tests.
 */
package us.zoom.meeting.inperson

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.PersonalMeetingImpl

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmOfflineMeetingActivityTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @Test
    fun broughtToFrontItShowsTheTranscriptAndBackEndsTheMeeting() {
        var ended = 0
        // The fake counts endMeeting calls and returns no background color for any name.
        ZmPersonalMeetingMgr.initialize(object : PersonalMeetingImpl {
            override fun endMeeting() { ended++ }
            override fun getColorBgByName(name: String): Int? = null
        })
        try {
            // Speaker name and email are set on the shared manager before the screen composes, so
            // they appear in its first frame.
            ZmPersonalMeetingMgr.updateSpeakerName("Jane Doe", "jane@example.com")
            ZmPersonalMeetingMgr.getHolder().getController().addContent("Welcome to the review")

            val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // bringToFront starts the activity from the caller with the reorder-to-front flag, so
            // an existing instance would be moved forward rather than stacked.
            ZmOfflineMeetingActivity.bringToFront(caller)
            val intent: Intent = shadowOf(caller).nextStartedActivity
            assertEquals(ZmOfflineMeetingActivity::class.java.name, intent.component?.className)
            assertTrue(intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)

            val activity = Robolectric.buildActivity(ZmOfflineMeetingActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
            // Each node yields its text, or failing that its content description.
            val texts = nodes((root.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
                .mapNotNull { (it.config.getOrNull(SemanticsProperties.Text) ?: it.config.getOrNull(SemanticsProperties.ContentDescription))?.joinToString() }
            // A renameable speaker is read out through its description.
            assertTrue(texts.toString(), "Jane Doe" in texts && "Welcome to the review" in texts)

            @Suppress("DEPRECATION") activity.onBackPressed()
            // Back ends the meeting exactly once.
            assertEquals(1, ended)
        } finally {
            ZmPersonalMeetingMgr.uninitialize()
        }
    }
}
