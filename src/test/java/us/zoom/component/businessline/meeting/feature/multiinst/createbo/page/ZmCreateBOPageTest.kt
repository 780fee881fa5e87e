package us.zoom.component.businessline.meeting.feature.multiinst.createbo.page

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ComposeDispatch
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ZmCreateBOPageTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun theToolbarsBreakoutRoomsOpenThePageThatCreatesRenamesAndAddsRoomsAndCloses() {
        CapturePreventerInitializer.initialize(false)
        val meeting = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        idle()
        val root = (meeting.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        fun labelled(label: String) = nodes(root.semanticsOwner.unmergedRootSemanticsNode).filter {
            it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == label } == true ||
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { text -> text.startsWith(label) } == true
        }
        fun click(label: String) {
            generateSequence(labelled(label).first()) { it.parent }.first { SemanticsActions.OnClick in it.config }
                .config[SemanticsActions.OnClick].action!!.invoke()
            // Lazy lists and pagers compose their items while they are measured.
            repeat(2) {
                idle()
                root.measureAndLayoutForTest()
            }
            idle()
        }

        click("More")
        click("Breakout Rooms")
        assertTrue(labelled("Assign participants").isNotEmpty())
        click("Create")
        assertEquals(1, labelled("Room 2,").size)

        click("Edit room Room 1")
        labelled("Room name").single().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Design"))
        idle()
        click("Save the room name")
        assertEquals(1, labelled("Design,").size)
        // Cancelling a later rename keeps the saved name.
        click("Edit room Design")
        click("Cancel editing the room name")
        assertEquals(1, labelled("Design,").size)

        click("More options")
        click("Add a room")
        assertEquals(1, labelled("Room 3,").size)

        click("Delete room Room 2")
        assertEquals(emptyList<SemanticsNode>(), labelled("Room 2,"))

        click("Close")
        assertEquals(emptyList<SemanticsNode>(), labelled("Design,"))
        meeting.close()
        idle()
    }
}
