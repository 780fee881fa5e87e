/*
 * Renders ZmAICSettingFlowPage in a Compose view inside a SimpleActivity, fed by a
 * ZmAICSettingController over a one-section summary with two options. The click helper finds a
 * node by its text in the semantics tree and clicks the nearest clickable ancestor. The test ticks
 * the sub checkbox and clicks the first option, which brings up the detail titled with the
 * section's question. It then picks the second option and reads the controller's pages flow for
 * the resulting selection and checkbox state.
 */
package us.zoom.aicplus.conf.setting

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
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
import us.zoom.proguard.ZmAICSettingContentOption
import us.zoom.proguard.ZmAICSettingContentSection
import us.zoom.proguard.ZmAICSettingController
import us.zoom.proguard.ZmAICSettingRepository
import us.zoom.proguard.ZmAICSettingSubCheckboxItem
import us.zoom.proguard.ZmAICSettingSummary

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmAICSettingFlowPageTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * SimpleActivity creates this fragment from its class name, so it must be a public nested
     * class with a no-argument constructor. The controller is a field so the test can read its
     * state after the clicks.
     */
    class PageFragment : Fragment() {
        // The summary has one section with two options, 11 and 12. Only option 11 has a sub
        // checkbox, 111, labelled Notify me. These ids are what the assertions read back.
        val controller = ZmAICSettingController(
            ZmAICSettingRepository(
                ZmAICSettingSummary(
                    listOf(
                        ZmAICSettingContentSection(
                            1, "MEETING SUMMARY", "Applied at once.", "Who can open the summary?", "Also changes the overview.",
                            listOf(
                                ZmAICSettingContentOption(11, "Only the host", 1, true, listOf(ZmAICSettingSubCheckboxItem(111, "Notify me", false))),
                                ZmAICSettingContentOption(12, "Host and co-hosts", 1, false, emptyList()),
                            ),
                        ),
                    ),
                    "", "",
                ),
            ),
        )

        // requireView() returns this ComposeView. Its first child is the inner view that
        // implements RootForTest, which click depends on.
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            ComposeView(inflater.context).apply { setContent { ZmAICSettingFlowPage(controller) } }
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    /**
     * Idles first so the latest recomposition is in the tree, then takes the first node whose text
     * equals text and climbs to the nearest ancestor with OnClick. The climb is needed because the
     * text node itself need not carry the click action. first throws if no node has that text.
     */
    private fun Fragment.click(text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = (requireView() as ViewGroup).getChildAt(0) as RootForTest
        var node = nodes(root.semanticsOwner.unmergedRootSemanticsNode).first {
            it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text
        }
        while (SemanticsActions.OnClick !in node.config) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // Idles again so the click's state change has recomposed before the next lookup or
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun overviewOpensTheDetailWhereAnOptionAndACheckBoxAreChosen() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, PageFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as PageFragment

        // Ticks sub checkbox 111 first, and the last assertion checks that it stays ticked after
        // option 12 is chosen.
        fragment.click("Notify me")
        fragment.click("Only the host")
        // Clicking option 11 opened the detail, whose title is the section's question text.
        assertEquals("Who can open the summary?", fragment.controller.pages.value.detail?.title)
        fragment.click("Host and co-hosts")

        val section = fragment.controller.pages.value.contents.single()
        // The last click wins, so option 12 is now the section's selected option.
        assertEquals(12L, section.selectedOption?.id)
        assertTrue(section.options.first { it.id == 11L }.subCheckboxes.single().checked)
        assertTrue(fragment.controller.isStarted())
    }
}
