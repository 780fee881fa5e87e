/*
 * Drives the regulated-user disclaimer from request to exit. A ZmStatusPageController is prepared
 * on a SimpleActivity, and then the AicPlusDisclaimerViewModel for that activity is asked to show
 * the disclaimer in high priority. The resulting ZmAicPlusRegulatedUserDisclaimerDialogFragment is
 * found by its simple class name, and the test checks its title and that the stay button is
 * hidden. Clicking leave must leave the activity finishing.
 */
package us.zoom.aicplus.conf.dialog.regulated

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.aicplus.conf.viewmodel.AicPlusDisclaimerViewModel
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.component.businessline.meeting.feature.bar.status.controller.ZmStatusPageController
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.RegulatedUserDisclaimerModel
import us.zoom.proguard.ViewModelFactoryHolder
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmAicPlusRegulatedUserDisclaimerDialogFragmentTest {

    @Test
    fun theStatusBarShowsTheRegulatedUserDisclaimerOverTheFrontScreenAndLeavingClosesIt() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        // The controller is built and prepared before the view model is asked, so it is set up
        // when the request arrives.
        val statusBar = ZmStatusPageController(MeetingSdk(), ZmMeetingEventBus(), activity.applicationContext)
        statusBar.prepare()
        // The dialog is added under its simple class name, which is the tag the lookup below
        // relies on.
        val tag = ZmAicPlusRegulatedUserDisclaimerDialogFragment::class.java.simpleName

        // The model carries a title and a second text, and only the title is checked below.
        ViewModelFactoryHolder.getInstance().getViewModel(activity, AicPlusDisclaimerViewModel::class.java)
            .regulatedUserDisclaimerShowInHighPriority(RegulatedUserDisclaimerModel("AI Companion is on", "Your organisation limits it"))
        // Drains the main looper so that the request and the dialog's fragment transaction
        // complete before the view is read.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        assertEquals("AI Companion is on", view.findViewById<TextView>(R.id.tx_regulated_user_normal_title).text.toString())
        // In the high-priority form only leaving is offered, so the stay button must be GONE.
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_stay_anyways).visibility)

        view.findViewById<View>(R.id.btn_leave_meeting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Leaving the meeting finishes the host activity.
        assertTrue(activity.isFinishing)
        // This runs only after every assertion has passed, because there is no finally block.
        statusBar.requestClear()
    }
}
