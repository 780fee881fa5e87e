/*
 * Opens the STOP form of AICompanionBottomSheet while the AI companion service has questions and
 * summary running. It then reads the Compose semantics tree to check that both rows are shown as
 * Checked, that ZmAicPlusPageRouter reports STOP as current, and that clicking the Close icon
 * removes the sheet. The described helper polls the tree because the content can appear after the
 * fragment is shown. A finally block stops the service so later tests do not start with it
 * running.
 */
package us.zoom.aicplus.conf.newflow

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
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import testsupport.ComposeDispatch
import us.zoom.aicplus.conf.ZmAicPlusPageRouter
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ConfInstInfo

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class AICompanionBottomSheetTest {
    /**
     * Resets ComposeDispatch before each test so every test starts from the same state.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Flattens the semantics tree depth first, putting each parent before its children and
     * including the root itself.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    /**
     * Returns every node whose content description, with its parts joined, equals description, and
     * waits for the Compose content to appear.
     */
    private fun AICompanionBottomSheet.described(description: String): List<SemanticsNode> {
        val found = {
            val root = (requireView() as ViewGroup).getChildAt(0) as RootForTest
            nodes(root.semanticsOwner.unmergedRootSemanticsNode)
                .filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString() == description }
        }
        // The loop runs up to 50 rounds of 20 ms of looper time plus a 20 ms sleep, about two
        // seconds in all. The non-local return ends the wait as soon as a match exists. Otherwise
        // the final search is returned, possibly empty, and single() at the caller then fails.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            found().takeIf { it.isNotEmpty() }?.let { return it }
            Thread.sleep(20)
        }
        return found()
    }

    @Test
    fun stopSheetShowsTheRunningFeaturesCheckedForAParticipantAndClosesFromItsCloseIcon() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val service = ZmMeetingSDKMgr.getInstance().getFeatureManager().getAiCompanionService()
        // Starts with questions and summary on and the new transcript off, and the finally block
        // stops the same two features.
        service.startAICompanion(ConfInstInfo(1), question = true, summary = true, newTranscript = false)
        try {
            // The sheet is shown without a fragment manager being passed, and it is then found
            // under the tag AICompanionBottomSheet on the activity's manager.
            AICompanionBottomSheet.show(SheetType.STOP)
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = activity.supportFragmentManager.findFragmentByTag("AICompanionBottomSheet") as AICompanionBottomSheet

            for (title in listOf("Meeting questions", "Meeting summary")) {
                // single() also proves that each title appears on exactly one node.
                val row = sheet.described(title).single()
                assertEquals("Checked", row.config.getOrNull(SemanticsProperties.StateDescription))
            }
            assertEquals(ZmAicPlusPageRouter.Page.STOP, ZmAicPlusPageRouter.getCurrentPage())

            var close = sheet.described("Close").single()
            // The described node need not be clickable itself. Climbing parents finds the nearest
            // node with an OnClick action, and parent!! throws if no ancestor has one.
            while (SemanticsActions.OnClick !in close.config) close = close.parent!!
            close.config[SemanticsActions.OnClick].action!!.invoke()
            // Advances the main looper by one second so the dismissal started by the click
            // completes before the lookup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertNull(activity.supportFragmentManager.findFragmentByTag("AICompanionBottomSheet"))
        } finally {
            service.stopAICompanion(ConfInstInfo(1), question = true, summary = true)
        }
    }
}
