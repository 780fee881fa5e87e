/*
 * UI tests for the caption screens, which are opened from the meeting settings' Captions item and
 * hosted in SimpleActivity. The helpers find Compose semantics nodes by their text and invoke
 * click actions directly instead of dispatching touches. AppFacade.navigator tells which caption
 * page is on top. ShadowHost makes HostRole report a host for the host-settings test only.
 */
package us.zoom.component.features.captions.page

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import androidx.compose.ui.state.ToggleableState
import us.zoom.proguard.AppFacade
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.HostRole
import us.zoom.proguard.ZmCaptionFragment
import us.zoom.proguard.ZmMeetingSettingsFragment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmCaptionPageTest {
    /**
     * Resets the shared ComposeDispatch helper before each test.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Flattens the semantics tree depth-first, each parent before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    /** The compose nodes on screen, by their text; drawing lays out the lists. */
    private fun Fragment.shown(draw: Boolean = true): Map<String, SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        // createBitmap throws on a zero width or height, so drawing needs a view that has already
        // been laid out.
        if (draw) requireView().draw(Canvas(Bitmap.createBitmap(requireView().width, requireView().height, Bitmap.Config.ARGB_8888)))
        // The fragment's view is a ViewGroup whose first child is the Compose root.
        val root = (requireView() as ViewGroup).getChildAt(0) as RootForTest
        // Each node's text list is joined into one key. toMap keeps the last entry per key, so
        // after reversing, the node earliest in depth-first order wins a shared text, such as a
        // parent over its child.
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode).reversed()
            .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.let { it.joinToString() to node } }.toMap()
    }

    private fun Fragment.tap(text: String, draw: Boolean = true) {
        var node = shown(draw).getValue(text)
        // Climbs from the text node to the nearest ancestor with a click action; parent!! throws
        // if the root has none.
        while (SemanticsActions.OnClick !in node.config) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The meeting settings' Captions item opens the caption screen.
    private fun openCaptionScreen(): SimpleActivity {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, ZmMeetingSettingsFragment::class.java.name)
        // The settings fragment is tapped without drawing; the activity it starts is read from the
        // application's shadow.
        Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get().supportFragmentManager.fragments.single().tap("Captions", draw = false)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The started intent must name ZmCaptionFragment as the fragment to host.
        assertEquals(ZmCaptionFragment::class.java.name, started.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        return Robolectric.buildActivity(SimpleActivity::class.java, started).setup().get()
    }

    @Test
    fun settingsCaptionsItemOpensTheCaptionPageWhoseSpeakingLanguageRowOpensTheLanguagePageAndBackCloses() {
        val activity = openCaptionScreen()
        val fragment = activity.supportFragmentManager.fragments.single()
        assertTrue(fragment.shown().keys.containsAll(listOf("Captions", "My speaking language", "View full transcript")))

        fragment.tap("My speaking language")
        // The language row pushes ZmSetCaptionLanguagePage onto the navigator.
        assertTrue(AppFacade.navigator().topPage is ZmSetCaptionLanguagePage)
        assertTrue(fragment.shown().keys.containsAll(listOf("My speaking language", "Save")))

        // The first back press pops to ZmCaptionPage; the second, with nothing left to pop,
        // finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppFacade.navigator().topPage is ZmCaptionPage)
        assertTrue("View full transcript" in fragment.shown())
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun captionDetailShowsTheCaptionsThatArriveAndItsBackReturnsToTheSettings() {
        val fragment = openCaptionScreen().supportFragmentManager.fragments.single()
        fragment.tap("Caption detail")
        // Feeds the detail controller one message directly; the page should then show the
        // speaker's name and the text.
        AppFacade.getCaptionComponent().getDetailController()
            .onMessagesUpdated(listOf(CaptionMessage("m1", "Good morning", 7L, "Ana", 1L, 1, 1, false, null, null)))
        assertTrue(fragment.shown().keys.containsAll(listOf("Ana", "Good morning")))

        // The "Back" text node's clickable ancestor returns to the caption settings.
        fragment.tap("Back")
        assertTrue("View full transcript" in fragment.shown())
    }

    /** This user hosts the meeting. */
    @Implements(HostRole::class)
    class ShadowHost {
        /**
         * Replaces isHost to return true; instrumentedPackages makes Robolectric instrument
         * HostRole, so the shadow takes effect for this test.
         */
        @Implementation
        protected fun isHost(): Boolean = true
    }

    // The host's allow-captions switch turns the meeting's setting off and back on.
    @Test
    @Config(shadows = [ShadowHost::class], instrumentedPackages = ["us.zoom.proguard.HostRole"])
    fun hostsAllowCaptionsSwitchChangesTheSetting() {
        val fragment = openCaptionScreen().supportFragmentManager.fragments.single()
        fragment.tap("Host caption settings")
        val api = AppFacade.getCaptionApi()!!
        // The switch is the toggle on the label's row.
        fun allowSwitch(): SemanticsNode {
            val label = fragment.shown().getValue("Allow captions")
            // Climbs to the root of the label's tree so the search covers the whole screen.
            val root = generateSequence(label) { it.parent }.last()
            // The switch is the one toggleable node whose vertical center lies within the label's
            // top-to-bottom span; single fails if there are none or several.
            return nodes(root).single { SemanticsProperties.ToggleableState in it.config && it.boundsInRoot.center.y in label.boundsInRoot.top..label.boundsInRoot.bottom }
        }
        assertEquals(ToggleableState.On, allowSwitch().config[SemanticsProperties.ToggleableState])
        assertTrue(api.isCaptionsAllowed())

        // Node lookups are repeated after each click because recomposition can replace the nodes.
        allowSwitch().config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, api.isCaptionsAllowed())
        assertEquals(ToggleableState.Off, allowSwitch().config[SemanticsProperties.ToggleableState])

        allowSwitch().config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, api.isCaptionsAllowed())
    }
}
