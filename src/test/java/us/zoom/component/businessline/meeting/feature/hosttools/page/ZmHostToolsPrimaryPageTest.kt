/*
 * Launches the host-tools fragment in a bare activity, reads every text in its Compose semantics
 * tree and compares the exact list. It then triggers Close through its semantics click action and
 * expects the activity to finish.
 */
package us.zoom.component.businessline.meeting.feature.hosttools.page

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.ZmHostToolsFragment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmHostToolsPrimaryPageTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    @Test
    fun pageListsTheGeneralControllersTopicRowAndCloseLeaves() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, ZmHostToolsFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        // Idling lets the first composition finish before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The first child of the fragment's view is the Compose root, and its semantics owner
        // gives the unmerged tree.
        val root = (activity.supportFragmentManager.fragments.single().requireView() as ViewGroup).getChildAt(0) as RootForTest
        val all = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
        val texts = all.mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

        // Exact equality pins both the order and the count: the title, the topic row, and then a
        // third text node, in tree order.
        assertEquals(listOf("Host tools", "Meeting topic", ""), texts)
        val close = all.first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString() == "Close" }
        (if (SemanticsActions.OnClick in close.config) close else close.parent!!).config[SemanticsActions.OnClick].action!!.invoke()
        // Close leaves the page by finishing the hosting activity.
        assertTrue(activity.isFinishing)
    }
}
