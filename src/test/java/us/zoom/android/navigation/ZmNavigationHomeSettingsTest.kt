package us.zoom.android.navigation

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.dialog.PMIModifyIDDialogFragment
import com.belrozo.videobox.dialog.PresenceDialogFragment
import com.belrozo.videobox.fragment.SettingNotificationTroubleshootingFragment
import com.belrozo.videobox.fragment.SettingWorkLocationFragment
import com.belrozo.videobox.fragment.TermsOfServiceFragment
import com.belrozo.videobox.mynotes.joinfromcall.ZmMyNotesJoinFromCallFragment
import com.belrozo.videobox.zdiagnostics.data.ZmDiagnosticsFragment
import com.belrozo.videobox.zdiagnostics.network.ZoomDiagnosticNetworkFragment
import com.belrozo.videobox.zr.fragment.ZMCConnectionBehaviorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import testsupport.ComposeDispatch
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.videomeetings.R

// The home's Settings tab lists the setting pages; each row opens its page.
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmNavigationHomeSettingsTest {

    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private lateinit var home: ZmNavigationHomeActivity

    private fun openSettings(): Fragment {
        home = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = (home.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.single { (it as TextView).text == "Settings" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return home.supportFragmentManager.fragments.filterIsInstance<ZmNavigationParentFragment>().single { !it.isHidden }
            .childFragmentManager.fragments.single()
    }

    private fun Fragment.clickRow(title: String) {
        val rows = (requireView() as ViewGroup).getChildAt(0) as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.single { it.text == title }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun statusPersonalMeetingIdAndNotesRowsShowTheirDialogs() {
        val settings = openSettings()
        settings.clickRow("Status")
        settings.clickRow("Personal meeting ID")
        settings.clickRow("Join My Notes from a call")
        val shown = settings.parentFragmentManager.fragments
        assertTrue(shown.any { it is PresenceDialogFragment })
        assertTrue(shown.any { it is PMIModifyIDDialogFragment })
        assertTrue(shown.any { it is ZmMyNotesJoinFromCallFragment })
    }

    @Test
    fun pageRowsOpenTheirScreens() {
        val settings = openSettings()
        val pages = mapOf(
            "Work location" to SettingWorkLocationFragment::class.java,
            "Connection behavior" to ZMCConnectionBehaviorFragment::class.java,
            "Notification troubleshooting" to SettingNotificationTroubleshootingFragment::class.java,
            "Diagnostics" to ZmDiagnosticsFragment::class.java,
            "Network diagnostics" to ZoomDiagnosticNetworkFragment::class.java,
            "Terms of Service" to TermsOfServiceFragment::class.java,
        )
        pages.forEach { (title, page) ->
            settings.clickRow(title)
            assertEquals(title, page.name, shadowOf(home).nextStartedActivity.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        }
    }
}
