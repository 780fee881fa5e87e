/*
 * Robolectric test of how the pre-meeting controller handles a date pick, run against real
 * meeting-list repositories. It starts the home activity, takes the repository that BillingManager
 * hands out, picks a date through the controller, and then checks the refresh flag and the anchor
 * time that the repository was asked for. It then fires a transfer callback and reads the banner
 * state that the repository publishes. In a second part it installs a repository built with its
 * third argument true, and checks that a controller made without an explicit repository refuses
 * the pick.
 */
package us.zoom.premeeting.controller

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.android.navigation.ZmNavigationHomeActivity
import us.zoom.premeeting.data.datasource.ZmPreMeetingCallbackImpl
import us.zoom.premeeting.data.impl.ZmMeetingListRepositoryImpl
import us.zoom.proguard.BannerConfig
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CrossBannerItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmPreMeetingControllerTest {

    @Test
    fun theHomesListFetchesTheChosenDateAndTheEngineCallbackFillsItsBanner() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The home activity is started before the repository is read. If BillingManager returns
        // anything other than ZmMeetingListRepositoryImpl, the cast on the next line fails the
        // test.
        Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup()
        val repository = BillingManager.getMeetingListRepository() as ZmMeetingListRepositoryImpl
        val controller = ZmPreMeetingController(null, app, repository)

        // A single pick sets both the picker flag and the refresh flag. The expected anchor is
        // 1_766_102_400_000 − 7 × 86_400_000 = 1_766_102_400_000 − 604_800_000 = 1_765_497_600_000
        // ms.
        controller.onCalendarDateSelected("Sat, Dec 19", 1_766_102_400_000L)
        assertTrue(controller.isCalendarPickerOpen)
        assertTrue(controller.isRefreshing.value)
        // The list is requested from a week before the chosen day.
        assertEquals(1_766_102_400_000L - 7 * 86_400_000L, repository.getCurrentAnchorTime())

        // The callback is a fresh object that the test never hands to the repository. Its two
        // items must still reach the repository's status flow as BannerConfig(2, 0).
        ZmPreMeetingCallbackImpl().onTransferMeetingRefreshed2(listOf(CrossBannerItem(), CrossBannerItem()))
        assertEquals(BannerConfig(2, 0), repository.getMeetingStatusFlow().value)

        // A merged list whose calendar is not ready yet refuses the fetch: no spinner, the label heads the page.
        BillingManager.setHome(BillingManager.getHomeViewModel(), ZmMeetingListRepositoryImpl(MainScope(), app, true), null, null)
        // This controller gets no repository argument, so the repository installed on the line
        // above is the one expected to refuse the fetch.
        val notReady = ZmPreMeetingController(null, app)
        notReady.onCalendarDateSelected("Fri, Dec 18", 1_766_016_000_000L)
        assertFalse(notReady.isRefreshing.value)
        assertEquals("Fri, Dec 18", notReady.headerTitle)
    }
}
