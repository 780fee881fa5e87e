package us.zoom.component.businessline.meeting.layout.tablet.page

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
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
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.clientbase.uicore.activity.ZmBLLaunchingActivity
import us.zoom.component.clientbase.uicore.activity.ZmBLLeavingActivity
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ZmTabletLayoutTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun jwt(): String {
        val payload = """{"appKey":"key","exp":${System.currentTimeMillis() / 1000 + 3600}}"""
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        return "e30." + Base64.encodeToString(payload.toByteArray(), flags) + ".sig"
    }

    @Test
    fun joiningOpensTheMeetingScreenWhoseLeaveButtonShowsTheLeavingScreenAndLeaves() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = ZoomSDK.getInstance()
        sdk.initialize(caller, object : ZoomSDKInitializeListener {
            override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {}
            override fun onZoomAuthIdentityExpired() {}
        }, ZoomSDKInitParams().apply { jwtToken = jwt() })
        idle()
        val params = JoinMeetingParams().apply { meetingNo = "123456789"; displayName = "Ann" }
        assertEquals(0, sdk.meetingService.joinMeetingWithParams(caller, params, JoinMeetingOptions()))
        idle()

        val launching = Robolectric.buildActivity(ZmBLLaunchingActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val meetingIntent = shadowOf(launching).nextStartedActivity
        assertEquals(ZmMainMeetingActivity::class.java.name, meetingIntent.component!!.className)
        val screen = Robolectric.buildActivity(ZmMainMeetingActivity::class.java, meetingIntent).setup()
        val meeting = screen.get()
        idle()

        val root = (meeting.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        val leave = nodes(root.semanticsOwner.rootSemanticsNode).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == "Leave" } == true
        }
        leave.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertTrue(meeting.isFinishing)
        val leaving = shadowOf(meeting).nextStartedActivity
        assertEquals(ZmBLLeavingActivity::class.java.name, leaving.component!!.className)
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, sdk.meetingService.meetingStatus)
        screen.close()
        idle()
    }
}
