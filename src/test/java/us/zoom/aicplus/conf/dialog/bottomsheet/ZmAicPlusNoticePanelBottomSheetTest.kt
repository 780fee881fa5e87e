/*
 * Shows that ZmAicPlusNoticePanelBottomSheet, asked to show with no notice given, leaves no
 * fragment under its TAG once the main looper has run. Dismissing it afterwards returns false. A
 * SimpleActivity hosting an empty Fragment supplies the fragment manager.
 */
package us.zoom.aicplus.conf.dialog.bottomsheet

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertFalse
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
class ZmAicPlusNoticePanelBottomSheetTest {

    @Test
    fun panelWithoutANoticeClosesItselfAndDismissFindsNothing() {
        // SimpleActivity reads the fragment class name from this extra, and a plain Fragment gives
        // a host with nothing of its own in it.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val fm = activity.supportFragmentManager

        ZmAicPlusNoticePanelBottomSheet.show(fm)
        // Runs whatever show and the panel posted to the main looper before the lookup, so a
        // pending transaction cannot hide the result.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag(ZmAicPlusNoticePanelBottomSheet.TAG))
        // dismiss returns false when it finds no panel to remove.
        assertFalse(ZmAicPlusNoticePanelBottomSheet.dismiss(fm))
    }
}
