/*
 * Checks, under Robolectric, that the disclaimer dialog shows the title and accept label it is
 * given over a bare host activity, and that clicking accept removes it.
 */
package landavio

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import com.belrozo.videobox.SimpleActivity
import landavio.ui.DisclaimerDialog
import us.zoom.proguard.DisclaimerUiCell
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class DisclaimerDialogTest {

    @Test
    fun disclaimerShowsItsTextsAndCloses() {
        // The host activity gets a plain Fragment class name through its fragment extra, so the
        // dialog is the only content under test.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val cell = DisclaimerUiCell("7", "Notes app wants to read this meeting", "<p>It reads the transcript.</p>", "Allow", "", "", "app-1")
        // showDisclaimer returns a nullable tag; the !! fails the test at once if no dialog was
        // shown.
        val tag = DisclaimerDialog.showDisclaimer(activity, cell)!!
        // The fragment transaction runs on the main looper, so it must be idled before
        // findFragmentByTag can see the dialog.
        shadowOf(Looper.getMainLooper()).idle()

        val view = (activity.supportFragmentManager.findFragmentByTag(tag) as DisclaimerDialog).requireView()
        assertEquals("Notes app wants to read this meeting", view.findViewById<TextView>(R.id.zm_rtms_disclaimer_title).text.toString())
        // An empty button text keeps the layout's word.
        assertEquals("Decline", view.findViewById<Button>(R.id.btn_rtms_left).text.toString())
        val accept = view.findViewById<Button>(R.id.btn_rtms_right)
        assertEquals("Allow", accept.text.toString())

        accept.performClick()
        // Dismissal also goes through the main looper, so it is idled again before checking the
        // tag is gone.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    }
}
