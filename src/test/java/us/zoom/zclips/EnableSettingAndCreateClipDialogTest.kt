/*
 * Tests EnableSettingAndCreateClipDialog as shown through its static show on the activity's
 * fragment manager. The test finds the dialog by its tag and expects the message text and the
 * positive button text. A back press must leave the dialog fragment in place, and a click on the
 * negative button must remove it.
 */
package us.zoom.zclips

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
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
import us.zoom.zclips.viewer.ui.dialogs.EnableSettingAndCreateClipDialog

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class EnableSettingAndCreateClipDialogTest {

    @Test
    fun dialogShowsItsTextsAndOnlyItsButtonsCloseIt() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val fm = activity.supportFragmentManager
        EnableSettingAndCreateClipDialog.show(fm)
        // The tag the dialog fragment is added under is what this test uses to find it and to see
        // whether it is still there.
        val fragment = fm.findFragmentByTag("EnableSettingAndCreateClipDialog") as DialogFragment
        val dialog = fragment.dialog as AlertDialog
        assertEquals("Clips are turned off. Turn them on and record a clip now?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Turn on and record", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        // onBackPressed is deprecated, hence the suppression. Idling afterwards gives any
        // dismissal a chance to run before the check.
        @Suppress("DEPRECATION") dialog.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The same fragment instance must still be in the manager, so the back press did not close
        // it.
        assertEquals(fragment, fm.findFragmentByTag("EnableSettingAndCreateClipDialog"))

        // The negative button is expected to close the dialog, which removes its fragment from the
        // manager.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag("EnableSettingAndCreateClipDialog"))
    }
}
