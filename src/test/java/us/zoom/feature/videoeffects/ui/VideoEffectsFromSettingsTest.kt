/*
 * Opens the meeting settings screen in a host activity with the camera permission granted, clicks
 * its video filters entry through the Compose semantics tree, and follows the resulting intent
 * into the video effects activity. Compose content is read by flattening the unmerged semantics
 * tree found under the first child of a view group, after idling the main looper so that
 * composition has settled. Shared Compose dispatch state is reset before each test.
 */
package us.zoom.feature.videoeffects.ui

import android.Manifest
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import testsupport.ComposeDispatch
import us.zoom.proguard.VideoEffectsController
import us.zoom.proguard.VideoEffectsManager
import us.zoom.proguard.ZmMeetingSettingsFragment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class VideoEffectsFromSettingsTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Flattens a semantics subtree depth first, placing each node before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun nodes(root: ViewGroup): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        // The view group's first child is taken as the Compose root; the unmerged tree keeps text
        // nodes separate from their clickable parents.
        return nodes((root.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * Joins multi-part text with commas, and gives null for nodes without text.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString()

    // The settings' video filters entry, once the camera is allowed, opens the video-effects screen on its filters tab.
    @Test
    fun videoFiltersEntryOpensTheEffectsScreenOnItsTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, ZmMeetingSettingsFragment::class.java.name)
        val settings = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val page = settings.supportFragmentManager.fragments.single().requireView() as ViewGroup
        var entry = nodes(page).first { it.text() == "Video filters" }
        // The text node itself may carry no click action, so the walk climbs to the nearest
        // ancestor that has one.
        while (SemanticsActions.OnClick !in entry.config) entry = entry.parent!!
        entry.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric records the started intent instead of launching it, so the effects activity
        // is built from that intent by hand below.
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(ZmMeetingVideoEffectsActivity::class.java.name, started.component!!.className)
        // The click also leaves the video filter feature selected in the avatar engine's feature
        // page controller.
        assertEquals(VideoEffectsController.Feature.VideoFilter,
            VideoEffectsManager.useAvatarEngine().featurePageController().getSelectedFeature().value)
        val screen = Robolectric.buildActivity(ZmMeetingVideoEffectsActivity::class.java, started).setup().get()
        val shown = nodes(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).mapNotNull { it.text() }
        // The list of shown texts becomes the failure message, so a miss shows what the screen did
        // display.
        assertTrue(shown.toString(), "Filters" in shown)
    }
}
