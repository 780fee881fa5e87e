/*
 * Calls the settings entry on the AI Companion start controller, then follows the activity it
 * starts. The new activity must host the host-tools fragment, the start panel's dismiss callback
 * must have run, the page must show an AI Companion text, and back must finish it. The Compose
 * semantics tree is walked by hand from the fragment's root view, without a Compose test rule.
 */
package us.zoom.component.businessline.meeting.feature.hosttools.page

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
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
import us.zoom.aicplus.conf.newflow.StartAICompanionController
import us.zoom.proguard.ZmHostToolsFragment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmHostToolsAICompanionPageTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Flattens a semantics subtree depth-first, listing each node before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    @Test
    fun theStartPanelsSettingsLinkOpensTheHostToolsAICompanionPageWhoseBackClosesIt() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val meeting = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        var dismissed = false
        // The lambda records the dismiss callback, which is checked once the settings page is
        // shown.
        StartAICompanionController { dismissed = true }.openSettingPage()

        // The controller's start request is read back from this activity's Robolectric shadow,
        // which holds the intent it was asked to start.
        val started = shadowOf(meeting).nextStartedActivity
        assertEquals(ZmHostToolsFragment::class.java.name, started.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        // The captured intent is launched as a real activity so that its fragment can be
        // inspected.
        val settings = Robolectric.buildActivity(SimpleActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment's root view holds the Compose host as its first child, and the cast to
        // RootForTest exposes that host's semantics owner.
        val root = (settings.supportFragmentManager.fragments.single().requireView() as ViewGroup).getChildAt(0) as RootForTest
        // Unmerged nodes keep each text on its own node, and a text with several parts is joined
        // with commas.
        val texts = nodes(root.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        assertTrue(dismissed)
        // The text list is the failure message, so a failing run shows what the page did show.
        assertTrue(texts.toString(), "AI Companion" in texts)

        settings.onBackPressedDispatcher.onBackPressed()
        // The page consumes back by finishing its activity.
        assertTrue(settings.isFinishing)
    }
}
