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

    @Test
    fun theParticipantListEventOpensTheListBesideTheMeetingAndItsCloseButtonHidesIt() {
        CapturePreventerInitializer.initialize(false)
        val meeting = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        idle()
        val root = (meeting.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        fun labelled(label: String) = nodes(root.semanticsOwner.unmergedRootSemanticsNode).filter {
            it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == label } == true ||
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { text -> text == label } == true
        }
        assertEquals(emptyList<SemanticsNode>(), labelled("Search"))

        // The waiting-room prompt's button asks for the list through the meeting's event bus.
        ApiProvider.getEventBus().emitFeatureDisplayEventInScope(ApiProvider.mainScope(),
            ZmFeatureDisplayEvent.ParticipantList(ZmFeatureDisplayEvent.Action.SHOW))
        idle()
        assertTrue(labelled("Participants").isNotEmpty())
        assertTrue(labelled("Search").isNotEmpty())

        generateSequence(labelled("Close").first()) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(emptyList<SemanticsNode>(), labelled("Search"))
        meeting.close()
        idle()
    }
}
