package us.zoom.component.features.plist.page

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer
import us.zoom.proguard.ApiProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ZmPListPageTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // An earlier test's meeting may be left open, with the list beside it, which the next meeting's screen would take over.
    @Before fun freshLayout() = ApiProvider.meetingComponent().releaseLayout()

    private fun open(): RootForTest {
        CapturePreventerInitializer.initialize(false)
        val meeting = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup().get()
        idle()
        return (meeting.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
    }

    private fun RootForTest.labelled(label: String): List<SemanticsNode> {
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        return nodes(semanticsOwner.unmergedRootSemanticsNode).filter {
            it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == label } == true ||
                // A toolbar item's description is its label and role.
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { text -> text == label || text == "$label, button" } == true
        }
    }

    private fun RootForTest.click(label: String) {
        generateSequence(labelled(label).first()) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The More panel's pager composes its items while it is measured.
        repeat(2) {
            idle()
            measureAndLayoutForTest()
        }
    }

    @Test
    fun theParticipantListEventOpensTheListBesideTheMeetingAndItsCloseButtonHidesIt() {
        val root = open()
        assertEquals(emptyList<SemanticsNode>(), root.labelled("Search"))

        // The waiting-room prompt's button asks for the list through the meeting's event bus.
        ApiProvider.getEventBus().emitFeatureDisplayEventInScope(ApiProvider.mainScope(),
            ZmFeatureDisplayEvent.ParticipantList(ZmFeatureDisplayEvent.Action.SHOW))
        idle()
        assertTrue(root.labelled("Participants").isNotEmpty())
        assertTrue(root.labelled("Search").isNotEmpty())

        root.click("Close")
        assertEquals(emptyList<SemanticsNode>(), root.labelled("Search"))
    }

    @Test
    fun theToolbarsParticipantsButtonOpensTheList() {
        val root = open()
        root.click("More")
        root.click("Participants")
        assertTrue(root.labelled("Search").isNotEmpty())
    }
}
