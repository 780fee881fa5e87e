/*
 * Checks the not-supported warning dialog against a host activity that implements its confirm
 * listener and counts confirmations. Calling show twice should leave a single dialog tagged
 * NotSupportWarningDialog. The dialog is not cancelable, its description is a string resource
 * formatted with the device's Android release, and its quit button is hidden. The continue button
 * calls the host once and dismisses the dialog.
 */
package com.belrozo.videobox.dialog

import android.app.Application
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotSupportWarningDialogTest {

    // The dialog's contract: its host activity implements OnNotSupportConfirmListener.
    class ConfirmHost : ZMActivity(), NotSupportWarningDialog.OnNotSupportConfirmListener {
        /**
         * Counts onNotSupportConfirm calls, so a repeated callback would show up as 2.
         */
        var confirmed = 0
        override fun onNotSupportConfirm() { confirmed++ }
    }

    @Test
    fun warningNamesTheReleaseShowsOnceAndContinueTellsTheHost() {
        val host = Robolectric.buildActivity(ConfirmHost::class.java).setup().get()
        NotSupportWarningDialog.show(host)
        shadowOf(Looper.getMainLooper()).idle()
        // The first show has been idled before this second one runs, so the first dialog is
        // already added; the count must stay 1.
        NotSupportWarningDialog.show(host)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, host.supportFragmentManager.fragments.count { it is NotSupportWarningDialog })

        val fragment = host.supportFragmentManager.findFragmentByTag("NotSupportWarningDialog") as DialogFragment
        assertFalse(fragment.isCancelable)
        val dialog = fragment.requireDialog()
        // The expected text is built from the same resource and Build.VERSION.RELEASE, so the
        // check holds for whatever release Robolectric reports.
        assertEquals(host.getString(R.string.zm_no_longer_receive_update_desc_987924, Build.VERSION.RELEASE),
            dialog.findViewById<TextView>(R.id.warning_dialog_continue_desc).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.rooted_warning_dialog_quit_btn).visibility)

        dialog.findViewById<View>(R.id.rooted_warning_dialog_continue_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one confirmation is expected from the single click, and the dialog is gone after
        // idling.
        assertEquals(1, host.confirmed)
        assertNull(host.supportFragmentManager.findFragmentByTag("NotSupportWarningDialog"))
    }
}
