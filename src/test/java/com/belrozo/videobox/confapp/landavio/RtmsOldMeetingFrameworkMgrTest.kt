/*
 * Exercises RtmsOldMeetingFrameworkMgr through the conference activity. Building ZmConfActivity is
 * expected to register a ZmOldAanApi on ZmAanUiMgr. A disclaimer cell emitted on the shared RTMS
 * event stream then shows a DisclaimerDialog tagged with the cell id, and destroying the activity
 * clears the api. The manager is process-wide, so each test uninitialises it first and resets the
 * host tool setting to 0 afterwards. A setting of 1 is expected to raise an error toast once the
 * conference screen is ready.
 */
package com.belrozo.videobox.confapp.landavio

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.conference.ui.ZmConfActivity
import landavio.ui.DisclaimerDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.proguard.DisclaimerUiCell
import us.zoom.proguard.RtmsUiCellEvent
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class RtmsOldMeetingFrameworkMgrTest {
    // Another test's conference screen may have left the manager set up.
    @Before fun leaveEarlierMeetings() = RtmsOldMeetingFrameworkMgr.uninitBeforeConfLeave()

    /**
     * Without this reset, the setting of 1 from the toast test would carry into later tests that
     * build the conference activity.
     */
    @After fun resetSetting() = RtmsOldMeetingFrameworkMgr.setHostToolRtmsSettingType(0)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anAppsDisclaimerShowsOverTheConferenceAndLeavingUnregistersTheApi() {
        val controller = Robolectric.buildActivity(ZmConfActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(ZmAanUiMgr.api is ZmOldAanApi)

        // The first argument is the cell id; it becomes the suffix of the dialog's fragment tag
        // looked up below.
        val cell = DisclaimerUiCell("d-1", "Notes app wants to read this meeting", "<p>It reads the transcript.</p>", "Allow", "Leave", "", "app-1")
        // The emission runs on the activity's lifecycleScope, and the idle that follows lets the
        // collector add the dialog.
        ZmAanUiMgr.rtmsEvents.emitRtmsUICells(activity.lifecycleScope, RtmsUiCellEvent.Disclaimer(cell))
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("ZmLandaVioDisclaimerDialogFragmentd-1") as DisclaimerDialog
        assertEquals("Notes app wants to read this meeting", dialog.requireView().findViewById<TextView>(R.id.zm_rtms_disclaimer_title).text.toString())

        // Finishing first makes isFinishing true during destroy; the test expects this leave path
        // to clear ZmAanUiMgr.api.
        activity.finish()
        controller.pause().stop().destroy()
        assertNull(ZmAanUiMgr.api)
    }

    @Test
    fun theRtmsErrorSettingToastsOnceTheConferenceIsReady() {
        RtmsOldMeetingFrameworkMgr.setHostToolRtmsSettingType(1)
        Robolectric.buildActivity(ZmConfActivity::class.java).setup()
        idle()
        assertEquals("Apps in meetings are unavailable (error 3)", ShadowToast.getTextOfLatestToast())
    }
}
