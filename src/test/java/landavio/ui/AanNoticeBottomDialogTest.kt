/*
 * Checks that an app's access request, emitted as an event, opens a compose-based notice bottom
 * dialog on the conference activity, and that approving it closes the dialog. The test reads the
 * compose content through its unmerged semantics tree, finds the prompt text, and clicks the node
 * that holds the approve action. The two before-steps reset shared state that an earlier test in
 * the same sandbox may have left behind.
 */
package landavio.ui

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.conference.ui.ZmConfActivity
import com.belrozo.videobox.confapp.landavio.RtmsOldMeetingFrameworkMgr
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
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.proguard.NoticeUiType
import us.zoom.proguard.RtmsUiEvent

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class AanNoticeBottomDialogTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    // Another test's conference screen may have left the manager set up.
    @Before fun leaveEarlierMeetings() = RtmsOldMeetingFrameworkMgr.uninitBeforeConfLeave()

    @Test
    fun anAppsAccessRequestShowsAsANoticeThatApprovingCloses() {
        val activity = Robolectric.buildActivity(ZmConfActivity::class.java).setup().get()
        val request = NoticeUiType.SendRequestType(NoticeUiType.SendRequestConfig("app-1", "Notes", 0L))
        // The event is emitted in the activity's lifecycle scope.
        ZmAanUiMgr.rtmsEvents.emit(activity.lifecycleScope, RtmsUiEvent.AppNoticeRequested(request))
        // Idling the main looper lets the event be handled and the dialog's transaction commit
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("ZmAanNoticeBottomDialog")!!
        // The compose root sits two levels down: it is the first child of the first child of the
        // dialog's view.
        val layer = (dialog.requireView() as ViewGroup).getChildAt(0) as ViewGroup
        // Walks the semantics tree depth first, each node before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        val nodes = all((layer.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
        // SemanticsProperties.Text is a list of strings, so it is joined into one; nodes without
        // text are dropped.
        val texts = nodes.mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        // The collected texts are the failure message, so a failed check shows what the dialog did
        // show.
        assertTrue(texts.toString(), texts.contains("Notes asks for access to this meeting's content"))

        // The click action is read from the parent of the Approve text node, not from the text
        // node itself.
        nodes.first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Approve" }.parent!!
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("ZmAanNoticeBottomDialog"))
    }
}
