/*
 * Drives the AI interpreter tip sheet from the conference screen. Setting the interpreter on in
 * the shared meeting feature UI state is expected to add an AiInterpreterTipBottomSheet, tagged
 * with its simple class name, and setting it off removes it. The sheet's content is Compose, so
 * the test walks the semantics tree under the sheet's root to read the rendered text.
 * ComposeDispatch is reset before each test so that state left by earlier tests does not carry
 * over.
 */
package com.belrozo.videobox.conference.ui.ai_interpreter

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belrozo.videobox.conference.ui.ZmConfActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.component.businessline.meeting.feature.ai_interpreter.view.AiInterpreterTipBottomSheet
import us.zoom.proguard.MeetingFeatureProvider

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class AiInterpreterTipBottomSheetEventCollectorTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Flattens the tree pre-order, giving the node and then each child's subtree; for example, a
     * root with two leaf children yields three nodes.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    @Test
    fun onTheConferenceScreenTheInterpreterTurningOnShowsTheTipSheetAndTurningOffClosesIt() {
        val activity = Robolectric.buildActivity(ZmConfActivity::class.java).setup().get()
        val tag = AiInterpreterTipBottomSheet::class.java.simpleName
        // This first idle lets the activity finish wiring its collectors before uiState is read
        // and toggled.
        shadowOf(Looper.getMainLooper()).idle()
        val uiState = MeetingFeatureProvider.meetingFeatures().aiInterpreter().manager().uiState

        uiState.setInterpreterOn(true)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(tag) as AiInterpreterTipBottomSheet
        // The sheet's view is expected to be a ViewGroup whose first child is the Compose host;
        // that host implements RootForTest and exposes the semantics owner.
        val root = (sheet.requireView() as ViewGroup).getChildAt(0) as RootForTest
        // Unmerged nodes keep each Text entry apart; each node's text list is joined with the
        // default separator, and nodes without text are dropped.
        val texts = nodes(root.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        // The collected texts serve as the failure message, so a miss shows what did render.
        assertTrue(texts.toString(), "Voice translator is on for you" in texts)

        uiState.setInterpreterOn(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    }
}
