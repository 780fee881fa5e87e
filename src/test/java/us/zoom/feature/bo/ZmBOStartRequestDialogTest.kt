/*
 * Shows the breakout-room start request dialog inside a host activity and checks its message, its
 * positive button label and that the negative button removes it. The dialog goes through the
 * fragment manager under a tag equal to its class name, and each step idles the main looper so the
 * fragment transaction and the dismissal complete before the lookups.
 */
package us.zoom.feature.bo

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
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
import us.zoom.feature.bo.view.ZmBOStartRequestDialog
import us.zoom.uicommon.dialog.ZMAlertDialogs

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmBOStartRequestDialogTest {

    @Test
    fun requestDialogNamesTheHostAndNotNowClosesIt() {
        // SimpleActivity hosts whatever fragment class the extra names; a bare Fragment is enough
        // here, since only the activity's fragment manager is needed.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val tag = ZmBOStartRequestDialog::class.java.name
        // The third argument is the host's name, which the message checked below begins with.
        ZmBOStartRequestDialog.show(activity.supportFragmentManager, "bo-1", "Alice")
        shadowOf(Looper.getMainLooper()).idle()

        // The fragment is found by the class-name tag, and its dialog must be a ZMAlertDialogs for
        // the button lookups that follow.
        val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as ZMAlertDialogs
        assertEquals("Alice invited you to join the breakout room: ", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Join", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the negative button dismisses the dialog fragment, so after idling the tag no
        // longer resolves.
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    }
}
