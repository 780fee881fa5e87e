/*
 * Tests ZmVideoPreviewPage hosted in PreviewFragment, which acts as its own CaptionHost and counts
 * close requests. The first test taps Sign in, which starts LoginActivity, and then Join, which
 * requests one close and moves the controller to JOINING. The second test passes an empty name and
 * goes through the Start video and Cancel steps with the shared ComposeWindows helpers. It checks
 * that the name editor is hidden and video stays on.
 */
package us.zoom.component.features.joinflow

import org.junit.Before
import testsupport.ComposeDispatch
import testsupport.ComposeWindows
import android.app.Application
import android.content.Intent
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
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.LoginActivity
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.component.features.joinflow.videopreview.page.ZmVideoPreviewPage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.VideoPreviewController

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmVideoPreviewPageTest {
    /**
     * Resets the shared ComposeDispatch helper before each test.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * controller is set in onCreateView, so it can be read only after the view exists;
     * closeRequests counts calls to requestClosePage.
     */
    class PreviewFragment : Fragment(), CaptionHost {
        lateinit var controller: VideoPreviewController
        var closeRequests = 0

        override fun requestClosePage(data: Any?) { closeRequests++ }
        override fun getAttachedActivity(): FragmentActivity? = activity

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View {
            // The name comes from the "name" argument. "Alice" is used only when there are no
            // arguments or the key is missing; an empty string stays empty because ?: reacts only
            // to null.
            controller = VideoPreviewController(inflater.context, arguments?.getString("name") ?: "Alice")
            // The fragment is the page's host; the third argument is null.
            val page = ZmVideoPreviewPage(controller, this, null)
            return ComposeView(inflater.context).apply { setContent { page.MainPage() } }
        }
    }

    @Test
    fun joiningHandsOnToTheHostAndSignInOpensTheSignInScreen() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, PreviewFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.single() as PreviewFragment
        val root = (fragment.requireView() as ViewGroup).getChildAt(0) as RootForTest
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        fun click(text: String) {
            // Takes the first node whose text matches and that has a click action, so a plain
            // label with the same text is skipped; first throws if none matches.
            nodes(root.semanticsOwner.rootSemanticsNode).first {
                it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text && SemanticsActions.OnClick in it.config
            }.config[SemanticsActions.OnClick].action!!.invoke()
            shadowOf(Looper.getMainLooper()).idle()
        }
        click("Sign in")
        // Sign in starts LoginActivity from this activity.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        click("Join")
        // Join asks the host to close the page exactly once.
        assertEquals(1, fragment.closeRequests)
        assertEquals(VideoPreviewController.PageState.JOINING, fragment.controller.pageStateFlow().value)
    }

    @Test
    fun cancellingTheNameDialogClosesItAndLeavesVideoOn() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, PreviewFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, android.os.Bundle().apply { putString("name", "") })
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        // settle and click come from the shared ComposeWindows helper, not from this fragment's
        // own tree.
        ComposeWindows.settle()
        val fragment = activity.supportFragmentManager.fragments.single() as PreviewFragment
        ComposeWindows.click("Start video")
        ComposeWindows.click("Cancel")
        // After Cancel the name editor is hidden and video is still on.
        assertFalse(fragment.controller.uiStateFlow().value.isEditNameVisible)
        assertTrue(fragment.controller.uiStateFlow().value.isVideoOn)
    }
}
