/*
 * Opens the meeting settings fragment, enters the Meeting page, flips Show connected time, and
 * checks the saved preference. It then presses back and checks that the primary page is shown
 * again and the Meeting page is gone. Two fragment helpers do the work: one finds a semantics node
 * by its exact text after idling, and the other clicks it by climbing to the nearest ancestor with
 * an OnClick action.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.page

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
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.ZmMeetingSettingsFragment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmMeetingSettingPrimaryPageTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    /**
     * Returns the first node in depth-first order whose joined text equals the given text, or null
     * when none matches.
     */
    private fun Fragment.node(text: String): SemanticsNode? {
        // Idling first lets pending recomposition settle, so the tree matches the latest state.
        shadowOf(Looper.getMainLooper()).idle()
        val root = (requireView() as ViewGroup).getChildAt(0) as RootForTest
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode).firstOrNull {
            it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text
        }
    }

    private fun Fragment.click(text: String) {
        var node = node(text)!!
        // A text often sits on a child of the clickable row, so the loop walks upwards, and
        // parent!! fails if no ancestor is clickable.
        while (SemanticsActions.OnClick !in node.config) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun meetingEntryOpensTheMeetingPageWhoseToggleIsSavedAndBackReturns() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, ZmMeetingSettingsFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        // single() requires exactly one hosted fragment, and because the same fragment is searched
        // before and after navigation, pages swap inside it.
        val fragment = activity.supportFragmentManager.fragments.single()

        assertNotNull(fragment.node("Settings"))
        fragment.click("Meeting")
        fragment.click("Show connected time")
        // The default is false, so only the toggle's write can pass this check.
        assertTrue(PreferenceUtil.readBooleanValue("show_timer_enabled", false))

        // Back returns to the primary page instead of finishing the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertNotNull(fragment.node("Sharing"))
        // The Meeting page's toggle is no longer in the tree.
        assertEquals(null, fragment.node("Show connected time"))
    }
}
