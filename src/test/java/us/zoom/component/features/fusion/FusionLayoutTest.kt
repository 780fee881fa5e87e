/*
 * Renders a small JSON card through FusionLayoutSync inside a fragment and checks that its two
 * text bodies appear in order. It then calls ActionButtonClick1_1 directly, once with true and
 * once with false, to show that only the first reaches the dispatcher.
 */
package us.zoom.component.features.fusion

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.component.features.fusion.component.actions.ActionButtonClick1_1
import us.zoom.component.features.fusion.ui.FusionLayoutSync
import us.zoom.proguard.ActionDispatcher
import us.zoom.proguard.ActionItem
import us.zoom.proguard.ActionsNode
import us.zoom.proguard.RenderContext

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class FusionLayoutTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * SimpleActivity creates this fragment from its class name, so it keeps a no-argument
     * constructor; its view is a ComposeView that renders the card.
     */
    class CardFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            ComposeView(inflater.context).apply {
                setContent {
                    // The JSON is a page whose body holds two text elements; sessionId and
                    // messageId are fixed strings.
                    FusionLayoutSync(
                        json = """{"type":"page","body":[{"type":"text","text":"Standup at 10"},{"type":"text","text":"Room 4"}]}""",
                        sessionId = "s1",
                        messageId = "m1",
                    )
                }
            }
    }

    @Test
    fun cardJsonRendersItsTextsAndAnEnabledButtonDispatches() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, CardFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment's view is the ComposeView, whose first child is the Compose root.
        val root = (activity.supportFragmentManager.fragments.single().requireView() as ViewGroup).getChildAt(0) as RootForTest
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        // Collects texts from the merged tree in depth-first order, so the assertion checks both
        // the texts and their order.
        val texts = nodes(root.semanticsOwner.rootSemanticsNode).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        assertEquals(listOf("Standup at 10", "Room 4"), texts)

        val clicked = mutableListOf<String>()
        // Records the id of each item that is dispatched.
        val dispatcher = ActionDispatcher { item, _ -> clicked += item.id }
        val item = ActionItem("join", "Join")
        val node = ActionsNode(listOf(item))
        // Both calls share one dispatcher, item and node; only the call passing true adds "join",
        // so clicked ends as ["join"].
        ActionButtonClick1_1(true, dispatcher, item, node, RenderContext.createDefault(null), null).invoke()
        ActionButtonClick1_1(false, dispatcher, item, node, RenderContext.createDefault(null), null).invoke()
        assertEquals(listOf("join"), clicked)
    }
}
