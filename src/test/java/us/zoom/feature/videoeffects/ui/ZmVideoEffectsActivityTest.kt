/*
 * Opens the customized 3D avatar activity and checks that its Compose page lists skin tone choices
 * and that back finishes it. It then checks that the avatar engine's home page controller keeps
 * the value of a setting switch. Turning on BackgroundSetting also sets isKeepVBInAllInstance on
 * the resources from getAiVbResources.
 */
package us.zoom.feature.videoeffects.ui

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.VideoEffectsManager
import us.zoom.zclips.data.videoeffects.ZClipsCreateCustomized3DAvatarActivity

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmVideoEffectsActivityTest {
    /**
     * Shared Compose dispatch state is reset so that each test starts from a clean state.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Flattens the unmerged semantics tree depth first and keeps only nodes that carry text,
     * joining multi-part text with commas.
     */
    private fun texts(root: RootForTest): List<String> {
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
    }

    @Test
    fun avatarMakerOpensOnItsPageAndBackClosesIt() {
        val activity = Robolectric.buildActivity(ZClipsCreateCustomized3DAvatarActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The content view's first child wraps the Compose root as its own first child.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val shown = texts(root.getChildAt(0) as RootForTest)
        assertTrue(shown.toString(), "Light skin tone" in shown && "Dark skin tone" in shown)

        // Back on this activity finishes it rather than navigating inside the page.
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeSettingSwitchIsKeptByTheEngine() {
        val controller = VideoEffectsManager.useAvatarEngine().homePageController()
        // prepare runs before the values are read, so the map holds a BackgroundSetting entry,
        // which starts false.
        controller.prepare()
        assertEquals(false, controller.getSettingValues().value[VideoEffectsSetting.BackgroundSetting])
        // One click flips the switch, and the controller's value flow reflects it at once.
        controller.onClickSettingSwitch(VideoEffectsSetting.BackgroundSetting)
        assertEquals(true, controller.getSettingValues().value[VideoEffectsSetting.BackgroundSetting])
        assertTrue(VideoEffectsManager.getAiVbResources()!!.isKeepVBInAllInstance)
    }
}
