/*
 * Covers three pre-meeting paths. A bottom sheet subclass is shown and then closed on request. The
 * login and logout callbacks refresh or clear a recorded meeting list. A meeting joined and left
 * through the SDK refreshes the home. BillingManager holds the home view model and the repository
 * set by setHome; both fakes append to one calls list, which each test compares with the expected
 * order of refreshes.
 */
package us.zoom.premeeting

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Base64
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
import us.zoom.android.navigation.ZmNavigationHomeActivity
import us.zoom.premeeting.data.datasource.ZmPreMeetingCallbackImpl
import us.zoom.premeeting.ui.ZmPreMeetingBottomSheet
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.MeetingListRepository
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener
import us.zoom.videomeetings.R

/**
 * Minimal sheet: the dialog comes from the base class's createBottomSheetDialog and the content is
 * a single text view, so the checks see only the base class's behaviour.
 */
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
        // The sheet is added under the tag sheet, which the final lookup checks.
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sheet.dialog!!.isShowing)
        // design_bottom_sheet is the Material container that wraps the content; its tint shows
        // which background the base class applied.
        val panel = sheet.dialog!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
        assertEquals(activity.getColor(R.color.background_bg_neutral), panel.backgroundTintList!!.defaultColor)

        // requestClosePage dismisses the sheet, so after idling the fragment is gone from the
        // manager.
        sheet.requestClosePage(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("sheet"))
    }

    /**
     * JUnit makes a new test instance for each method, so this list starts empty in every test.
     */
    private val calls = mutableListOf<String>()
    /**
     * Records which repository calls arrive and, for setLoaded, the flag passed.
     */
    private val repository = object : MeetingListRepository {
        override fun refreshMeetingListStatus() { calls += "status" }
        override fun onTransferMeetingRefreshed(transferMeetingItems: List<CrossBannerItem>) { calls += "transfer" }
        override fun setLoaded(loaded: Boolean) { calls += "loaded=$loaded" }
        override fun refreshOnLogin() { calls += "refreshOnLogin" }
        override fun clear() { calls += "clear" }
    }
    /**
     * Only refresh is recorded; the other home callbacks do nothing.
     */
    private val home = object : BillingManager.HomeViewModel {
        override fun refresh() { calls += "home" }
        override fun onCalendarBiSyncOptionChanged(isShowCalendarBiSyncFeatureTips: Boolean, workspaceDomain: String) {}
        override fun onCalendarEventResult(show: Boolean, resId: Int) {}
        override fun refreshBillingBannerState(show: Boolean) {}
        override fun onMyNotesUpdate() {}
    }

    @Test
    fun loginRefreshesTheListAndLogoutClearsIt() {
        BillingManager.setHome(home, repository, null, null)
        val callback = ZmPreMeetingCallbackImpl()

        callback.onLogin()
        assertTrue(BillingManager.isLoggedIn())
        // Login marks the user logged in, resets the repository's loaded flag, asks it to refresh
        // for the login and then refreshes the home, in that order.
        assertEquals(listOf("loaded=false", "refreshOnLogin", "home"), calls)

        calls.clear()
        callback.onLogout()
        assertFalse(BillingManager.isLoggedIn())
        // Logout resets the loaded flag and clears the list, without refreshing the home.
        assertEquals(listOf("loaded=false", "clear"), calls)
    }

    // The SDK home registers the engine's pre-meeting callback, so a meeting's start and end refresh the home's list.
    @Test
    fun meetingStartAndEndRefreshTheHomesMeetingList() {
        Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup()
        BillingManager.setHome(home, repository, null, null)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = ZoomSDK.getInstance()
        // The token's middle segment is a JSON body holding an app key and an expiry one hour from
        // now in seconds, encoded URL-safe without padding or line breaks, as JWT segments are.
        val payload = Base64.encodeToString("""{"appKey":"key","exp":${System.currentTimeMillis() / 1000 + 3600}}""".toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        sdk.initialize(caller, object : ZoomSDKInitializeListener {
            override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {}
            override fun onZoomAuthIdentityExpired() {}
        }, ZoomSDKInitParams().apply { jwtToken = "e30.$payload.sig" })
        // Joining with a meeting number and a display name starts a meeting; after idling, the
        // home refreshes and then the repository refreshes its status.
        sdk.meetingService.joinMeetingWithParams(caller, JoinMeetingParams().apply { meetingNo = "123456789"; displayName = "Ann" }, JoinMeetingOptions())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("home", "status"), calls)

        calls.clear()
        sdk.meetingService.leaveMeeting()
        shadowOf(Looper.getMainLooper()).idle()
        // Leaving gives the same two refreshes in the same order.
        assertEquals(listOf("home", "status"), calls)
    }
}
