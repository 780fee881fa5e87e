/*
 * Checks the live transcript settings screen for one call. While translation is unlicensed it
 * stays locked, its switch stays off, and a request banner is shown. The banner's action swaps in
 * a success message and hides itself. The screen finishes when that call ends.
 */
package us.zoom.zphone.zpbx.ui.livetranscript

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.prism.banner.ZMPrismBanner
import us.zoom.videomeetings.R
import us.zoom.zphone.server.ICallServiceListenerUI

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PBXLiveTranscriptSettingsFragmentTest {

    @Test
    fun translationStaysLockedUntilLicensedAndTheScreenClosesWithTheCall() {
        // Registers call-1 first, since the screen is given that id as arg_call_id and is expected
        // to close when call-1 terminates.
        ICallServiceListenerUI.instance.handleOnNewCallGenerated("call-1", 0)
        val args = Bundle().apply { putString("arg_call_id", "call-1") }
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, Intent()
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, PBXLiveTranscriptSettingsFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val banner = activity.findViewById<ZMPrismBanner>(R.id.translationRequestBanner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.enableTranslationLockIcon).visibility)
        // Tapping the locked row leaves the switch off.
        activity.findViewById<View>(R.id.enableTranslationRow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.findViewById<SwitchCompat>(R.id.enableTranslationSwitch).isChecked)

        // The banner's second child is its action; after it runs, the first child shows the
        // success string and the action is hidden.
        banner.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.zm_pbx_live_transcript_translation_request_banner_success_message_1196345),
            (banner.getChildAt(0) as TextView).text.toString())
        assertEquals(View.GONE, banner.getChildAt(1).visibility)

        // Terminating call-1 through the listener singleton is what finishes the activity.
        ICallServiceListenerUI.instance.handleOnCallTerminate("call-1", 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
