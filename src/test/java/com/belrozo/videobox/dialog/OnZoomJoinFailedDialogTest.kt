/*
 * Checks the join-failed dialog, shown with a title, message, positive label and address. Its
 * message view should hold the given message and its negative button should read "Cancel". The
 * positive button should start an ACTION_VIEW intent for the address and dismiss the dialog. The
 * host is a SimpleActivity with an empty Fragment.
 */
package com.belrozo.videobox.dialog

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class OnZoomJoinFailedDialogTest {

    @Test
    fun joinFailedShowsItsMessageAndOpensTheGivenAddress() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)).setup().get()
        OnZoomJoinFailedDialog.show(activity.supportFragmentManager, "Cannot join", "Update the app to join",
            "Update", "https://localhost/update")
        shadowOf(Looper.getMainLooper()).idle()
        // The DialogFragment's dialog is expected to be an AndroidX AlertDialog, which provides
        // getButton and the android.R.id.message view.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("OnZoomJoinFailedDialog") as DialogFragment).dialog as AlertDialog
        assertEquals("Update the app to join", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity pops the most recent recorded start, which is the one made by the
        // positive button.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The intent's data must equal the fifth argument passed to show, unchanged.
        assertEquals("https://localhost/update", opened.dataString)
        assertNull(activity.supportFragmentManager.findFragmentByTag("OnZoomJoinFailedDialog"))
    }
}
