package us.zoom.aicplus.conf.dialog.regulated

import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import testsupport.ComposeDispatch
import testsupport.ComposeWindows.settle
import us.zoom.aicplus.conf.viewmodel.AicPlusDisclaimerViewModel
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer
import us.zoom.proguard.RegulatedUserDisclaimerModel
import us.zoom.proguard.ViewModelFactoryHolder
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ZmAicPlusRegulatedUserDisclaimerDialogFragmentTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @Test
    fun theMeetingsStatusBarShowsTheRegulatedUserDisclaimerAndLeavingClosesTheMeeting() {
        // The meeting's start runs the capture preventer that the meeting screen enrolls in.
        CapturePreventerInitializer.initialize(false)
        val meeting = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup().get()
        settle()
        val tag = ZmAicPlusRegulatedUserDisclaimerDialogFragment::class.java.simpleName

        ViewModelFactoryHolder.getInstance().getViewModel(meeting, AicPlusDisclaimerViewModel::class.java)
            .regulatedUserDisclaimerShowInHighPriority(RegulatedUserDisclaimerModel("AI Companion is on", "Your organisation limits it"))
        settle()
        val view = meeting.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        assertEquals("AI Companion is on", view.findViewById<TextView>(R.id.tx_regulated_user_normal_title).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_stay_anyways).visibility)

        view.findViewById<View>(R.id.btn_leave_meeting).performClick()
        settle()
        assertTrue(meeting.isFinishing)
    }
}
