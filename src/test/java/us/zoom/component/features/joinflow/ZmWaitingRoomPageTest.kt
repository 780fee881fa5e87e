/*
 * Tests ZmWaitingRoomPage hosted in WaitingFragment, which ignores close requests. Clicking Leave
 * only shows a confirmation flag in the controller's waitingRoomState. Calling leaveMeeting with
 * the activity then finishes it.
 */
package us.zoom.component.features.joinflow

import org.junit.Before
import testsupport.ComposeDispatch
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
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.component.features.joinflow.waitingroom.page.ZmWaitingRoomPage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmWaitingRoomController

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmWaitingRoomPageTest {
    /**
     * Resets the shared ComposeDispatch helper before each test.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    class WaitingFragment : Fragment(), CaptionHost {
        lateinit var controller: ZmWaitingRoomController

        override fun requestClosePage(data: Any?) {}
        override fun getAttachedActivity(): FragmentActivity? = activity

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View {
            // A new controller is made each time the view is created; being lateinit, it can be
            // read only after onCreateView.
            controller = ZmWaitingRoomController(inflater.context)
            val page = ZmWaitingRoomPage(controller, this, null)
            return ComposeView(inflater.context).apply { setContent { page.MainPage() } }
        }
    }

    @Test
    fun leaveAsksToConfirmAndLeavingClosesTheMeetingScreen() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, WaitingFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.single() as WaitingFragment
        val root = (fragment.requireView() as ViewGroup).getChildAt(0) as RootForTest
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        // Takes the first node whose text is "Leave"; there is no click check, so the read of
        // OnClick throws if that node lacks the action.
        val leave = nodes(root.semanticsOwner.rootSemanticsNode).first {
            it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Leave"
        }
        leave.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // The click only shows the confirmation; the activity stays open.
        assertTrue(fragment.controller.waitingRoomState.value.isLeaveConfirmVisible)

        // The confirmation is bypassed by calling the controller directly with the activity.
        fragment.controller.leaveMeeting(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
