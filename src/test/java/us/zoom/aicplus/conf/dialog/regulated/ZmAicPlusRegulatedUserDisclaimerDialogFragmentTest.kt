package us.zoom.aicplus.conf.dialog.regulated

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.RegulatedUserUiData
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmAicPlusRegulatedUserDisclaimerDialogFragmentTest {

    @Test
    fun disclaimerShowsItsDataAndStayingClosesIt() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val tag = ZmAicPlusRegulatedUserDisclaimerDialogFragment::class.java.simpleName

        ZmAicPlusRegulatedUserDisclaimerDialogFragment.show(
            activity, RegulatedUserUiData("AI Companion is on", "Your organisation limits it", isStayAnywaysVisible = true),
        )
        shadowOf(Looper.getMainLooper()).idle()
        val view = (activity.supportFragmentManager.findFragmentByTag(tag) as ZmAicPlusRegulatedUserDisclaimerDialogFragment).requireView()
        assertEquals("AI Companion is on", view.findViewById<TextView>(R.id.tx_regulated_user_normal_title).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_webpage_regulated_user).visibility)

        view.findViewById<View>(R.id.btn_stay_anyways).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    }
}
