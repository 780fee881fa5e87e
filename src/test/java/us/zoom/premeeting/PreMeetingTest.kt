package us.zoom.premeeting

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.premeeting.data.datasource.ZmPreMeetingCallbackImpl
import us.zoom.premeeting.ui.ZmPreMeetingBottomSheet
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.MeetingListRepository
import us.zoom.videomeetings.R

class TestPreMeetingSheet : ZmPreMeetingBottomSheet() {
    override fun getLogTag() = "TestPreMeetingSheet"
    override fun onCreateDialog(savedInstanceState: Bundle?) = createBottomSheetDialog()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = "sheet" }
}

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class PreMeetingTest {

    @Test
    fun bottomSheetShowsOnItsBackgroundAndClosesWhenTheHostAsks() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity: FragmentActivity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val sheet = TestPreMeetingSheet()
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sheet.dialog!!.isShowing)
        val panel = sheet.dialog!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
        assertEquals(activity.getColor(R.color.background_bg_neutral), panel.backgroundTintList!!.defaultColor)

        sheet.requestClosePage(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("sheet"))
    }

    @Test
    fun loginRefreshesTheListAndLogoutClearsIt() {
        val calls = mutableListOf<String>()
        val repository = object : MeetingListRepository {
            override fun refreshMeetingListStatus() { calls += "status" }
            override fun onTransferMeetingRefreshed(transferMeetingItems: List<CrossBannerItem>) { calls += "transfer" }
            override fun setLoaded(loaded: Boolean) { calls += "loaded=$loaded" }
            override fun refreshOnLogin() { calls += "refreshOnLogin" }
            override fun clear() { calls += "clear" }
        }
        val home = object : BillingManager.HomeViewModel {
            override fun refresh() { calls += "home" }
            override fun onCalendarBiSyncOptionChanged(isShowCalendarBiSyncFeatureTips: Boolean, workspaceDomain: String) {}
            override fun onCalendarEventResult(show: Boolean, resId: Int) {}
            override fun refreshBillingBannerState(show: Boolean) {}
            override fun onMyNotesUpdate() {}
        }
        BillingManager.setHome(home, repository, null, null)
        val callback = ZmPreMeetingCallbackImpl()

        callback.onLogin()
        assertTrue(BillingManager.isLoggedIn())
        assertEquals(listOf("loaded=false", "refreshOnLogin", "home"), calls)

        calls.clear()
        callback.onLogout()
        assertFalse(BillingManager.isLoggedIn())
        assertEquals(listOf("loaded=false", "clear"), calls)
    }
}
