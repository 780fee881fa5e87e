/*
 * Exercises the live transcript inside the conference activity. A message delivered through the
 * transcription sink must show on the full-screen page. The transcription host's close request
 * must dismiss both the full-screen page and the side-panel page. Feature-display events on the
 * event bus must reach the conference feature component. Each step that posts UI work is followed
 * by draining the main looper before any assertion.
 */
package us.zoom.component.features.transcription

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.conference.ui.ZmConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent
import us.zoom.component.features.transcription.ui.fragment.ZmLiveTranscriptFullScreenFragment
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ConfComponentRegistry
import us.zoom.proguard.ConfFeatureComponent
import us.zoom.proguard.MultitaskingMgr
import com.belrozo.videobox.conference.ui.fragment.ZmLiveTranscriptMultiTaskFragment
import us.zoom.proguard.TranscriptMessage

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class LiveTranscriptTest {
    /**
     * Clears shared Compose dispatch state so that earlier tests do not affect this one.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun transcriptMessagesShowFullScreenAndTheHostsCloseRequestDismissesThePage() {
        val activity = Robolectric.buildActivity(ZmConfActivity::class.java).setup().get()
        // The message is delivered before the page exists, so the page must render messages it has
        // already received, not only ones that arrive while it is open.
        TranscriptionMgr.getSinkDispatcher()!!.onTranscriptMessage(
            TranscriptMessage("1", "Alice", null, "Hello everyone", false, 1740000000000L, 100L)
        )
        val fm = activity.supportFragmentManager
        ZmLiveTranscriptFullScreenFragment.show(fm)
        idle()

        // The page is found by its fragment tag, and its Compose host is the first child of its
        // root view.
        val page = fm.findFragmentByTag("ZmLiveTranscriptFullScreen")!!
        val root = (page.requireView() as ViewGroup).getChildAt(0) as RootForTest
        // Flattens the unmerged semantics tree parent-first, so text from every node is checked.
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        val texts = nodes(root.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        assertTrue(texts.containsAll(listOf("Transcript", "Alice", "Hello everyone")))

        // This is the same host close request used in the side-panel test below; here it must
        // remove the full-screen fragment.
        TranscriptionMgr.getTranscriptionHost()!!.requestClose()
        idle()
        assertFalse(ZmLiveTranscriptFullScreenFragment.isShowing(fm))
    }

    @Test
    fun aFeatureShownOverTheMeetingReachesTheConferenceFeatureComponent() {
        val activity = Robolectric.buildActivity(ZmConfActivity::class.java).setup().get()
        idle()
        // SHOW and HIDE are both emitted before the looper is drained.
        ApiProvider.getEventBus().emitFeatureDisplayEventInScope(
            activity.lifecycleScope, ZmFeatureDisplayEvent.DisplayEvent10(ZmFeatureDisplayEvent.Action.SHOW)
        )
        ApiProvider.getEventBus().emitFeatureDisplayEventInScope(
            activity.lifecycleScope, ZmFeatureDisplayEvent.DisplayEvent10(ZmFeatureDisplayEvent.Action.HIDE)
        )
        idle()
        val component = ConfComponentRegistry.getInstance().getComponent(activity, ConfFeatureComponent::class.java.name) as ConfFeatureComponent
        // After a SHOW followed by a HIDE the test expects one shown feature, so the count records
        // shows and the HIDE does not lower it.
        assertEquals(1, component.shownFeatures)
    }

    @Test
    fun theSidePanelTranscriptClosesOnTheHostsCloseRequest() {
        val activity = Robolectric.buildActivity(ZmConfActivity::class.java).setup().get()
        // The side-panel page is shown through the multitasking manager rather than by fragment
        // tag.
        MultitaskingMgr.getInstance().show(activity, ZmLiveTranscriptMultiTaskFragment())
        idle()
        assertTrue(MultitaskingMgr.getInstance().isShowing())
        TranscriptionMgr.getTranscriptionHost()!!.requestClose()
        idle()
        assertFalse(MultitaskingMgr.getInstance().isShowing())
    }
}
