/*
 * Sets Compose content holding one room user row and the more-options bottom sheet in a bare
 * activity, and checks the row's content description. It then taps four described controls and
 * checks that each wired callback ran, in tap order. Lookups walk the semantics tree under the
 * content view and poll until a match appears.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import android.app.Application
import android.content.Intent
import java.time.Duration
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import testsupport.ComposeDispatch
import us.zoom.proguard.BoInputState
import us.zoom.proguard.BoUserItem

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmCreateBOElementUITest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    /**
     * Polls up to 50 rounds, each idling 20 ms of looper time and sleeping 20 ms of real time, so
     * it waits about a second before returning the last result, which may be empty.
     */
    private fun FragmentActivity.described(description: String): List<SemanticsNode> {
        // setContent places a ComposeView under android.R.id.content, and that view's first child
        // is the Compose root that implements RootForTest.
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val found = { nodes((root.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
            .filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString() == description } }
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            found().takeIf { it.isNotEmpty() }?.let { return it }
            // The real-time sleep gives threads other than the main looper time to run.
            Thread.sleep(20)
        }
        return found()
    }

    private fun FragmentActivity.click(description: String) {
        // single fails unless exactly one node with this description is clickable, so a
        // non-clickable node sharing the description does not break the lookup.
        described(description).single { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun userRowNamesItsStateAndMovesTheUserAndTheSheetRunsItsChoices() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val calls = mutableListOf<String>()
        // isParticipant and isNotJoined shape the row description checked below, and
        // reAssignAction records the move.
        val user = BoUserItem(7L, "Ada", isParticipant = true, isNotJoined = true, canMoveToRoom = true, reAssignAction = { calls += "move" })
        // Each sheet callback records its own word, so the final list shows which ones ran.
        val sheet = BoInputState(callback = { calls += "recreate" }, action = { calls += "options" }, cancel = { calls += "cancel" })
        activity.setContent {
            Column {
                RoomUserRow(user, 0)
                MoreOptionBottomSheet(sheet, remember { FocusRequester() })
            }
        }

        // The description joins the name with the participant and not-joined states.
        assertEquals(1, activity.described("Ada (participant, not joined)").size)
        activity.click("Move to")
        activity.click("Recreate")
        activity.click("Options")
        activity.click("Cancel")
        // The order proves that each tap reached its own callback.
        assertEquals(listOf("move", "recreate", "options", "cancel"), calls)
    }
}
