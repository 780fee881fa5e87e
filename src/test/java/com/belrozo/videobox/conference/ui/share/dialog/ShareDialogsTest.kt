/*
 * Tests the two share dialogs both directly and through the share UI controller. Each test hosts a
 * SimpleActivity with an empty Fragment and reads dialogs back by fragment tag. The mode
 * selector's neutral button is expected to set shareEntireScreen on the meeting's share operator
 * and close the dialog. The permission dialog shows the alert's title and a negative button, and
 * it stays open when hideIfMatches gets a different tag. The third test wires
 * ShareUIControllerImpl to a MeetingShareUiHost, so requests from a SharePresenter's permission
 * data source reach this activity's fragment manager.
 */
package com.belrozo.videobox.conference.ui.share.dialog

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.conference.ui.share.delegate.ShareUIControllerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.MeetingShareUiHost
import us.zoom.proguard.ShareAlerts
import us.zoom.proguard.SharePresenter
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ShareDialogsTest {

    /**
     * Any fragment class works as SimpleActivity's content; only the activity's fragment manager
     * is used, to host the dialogs.
     */
    private fun activity(): SimpleActivity {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        return Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
    }

    /**
     * Both casts use as?, so a missing tag, a fragment whose dialog is not created, or a dialog of
     * another type all give null; the assertNull checks rely on this.
     */
    private fun SimpleActivity.dialog(tag: String) =
        (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog as? ZMAlertDialogs

    @Test
    fun modeSelectorSharesTheEntireScreenOnItsNeutralButton() {
        val activity = activity()
        ScreenShareModeSelectorDialog.show(activity)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.dialog("ScreenShareModeSelectorDialog")!!
        assertEquals("Share entire screen", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // shareOperator is read from the holder's shared DI graph, so this check sees the value
        // set by the button.
        assertEquals(true, MeetingSettingsHolder.getDi().shareOperator.shareEntireScreen)
        assertNull(activity.dialog("ScreenShareModeSelectorDialog"))
    }

    @Test
    fun permissionDialogShowsItsAlertAndOnlyTheMatchingTagHidesIt() {
        val activity = activity()
        var allowed = false
        // The first argument is the alert's tag, which the hide and dismiss calls compare against.
        // hasNegativeButton is what makes BUTTON_NEGATIVE present below, and onPositiveClick sets
        // the local flag.
        val alert = ShareAlerts("blocked", R.string.zm_dialog_share_screen_mode_title_981666,
            onPositiveClick = { allowed = true }, hasNegativeButton = true)
        ShareOutPermissionDialog.show(activity, alert)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.dialog("ShareOutPermissionDialog")!!
        assertEquals("Share your screen", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
        // "other" differs from the alert's "blocked" tag, so the dialog is expected to stay.
        ShareOutPermissionDialog.hideIfMatches(activity, "other")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.dialog("ShareOutPermissionDialog"))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, allowed)
    }

    @Test
    fun theShareOutFlowsRequestsReachTheMeetingsShareUiAsThePermissionDialogAndTheModeSelector() {
        val activity = activity()
        // Both setup calls run before any request, so the controller is attached to this activity
        // when the presenter's data source fires; the empty lambda fills the controller's first
        // parameter.
        ShareUIControllerImpl({}, MeetingShareUiHost(activity)).apply {
            onCreate()
            initShareRelativeData(activity)
        }
        // A new SharePresenter is constructed here rather than taken from the controller; its
        // requests are still expected to reach this activity's dialogs.
        val permissions = SharePresenter().permissionDataSource

        permissions.showShareOutBlockAlert(ShareAlerts("overlay", R.string.zm_share_overlay_title_h16))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Allow the share toolbar",
            activity.dialog("ShareOutPermissionDialog")!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Dismissing with the same "overlay" tag that raised the alert closes the permission
        // dialog.
        permissions.dismissShareOutBlockedAlert("overlay")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.dialog("ShareOutPermissionDialog"))

        permissions.tryShowScreenShareModeSelector()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.dialog("ScreenShareModeSelectorDialog"))
    }
}
