package us.zoom.premeeting.controller

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.premeeting.data.impl.ZmMeetingListRepositoryImpl
import us.zoom.proguard.BannerConfig
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CrossBannerItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmPreMeetingControllerTest {

    @Test
    fun dateSelectionFetchesOnlyOnceTheCalendarIsReadyAndTransfersFillTheBanner() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = ZmMeetingListRepositoryImpl(MainScope(), app, true)
        BillingManager.setHome(BillingManager.getHomeViewModel(), repository, null, null)
        val controller = ZmPreMeetingController(null, app, repository)

        // Before the engine reports its calendar ready, the fetch is refused: no spinner, the label heads the page.
        controller.onCalendarDateSelected("Fri, Dec 18", 1_766_016_000_000L)
        assertTrue(controller.isCalendarPickerOpen)
        assertFalse(controller.isRefreshing.value)
        assertEquals("Fri, Dec 18", controller.headerTitle)

        repository.processCalendarEventsUpdated(8)
        controller.onCalendarDateSelected("Sat, Dec 19", 1_766_102_400_000L)
        assertFalse(controller.isCalendarPickerOpen)
        assertTrue(controller.isRefreshing.value)
        assertEquals(1_766_102_400_000L, controller.getSelectedTimestampMillis())

        repository.processTransferMeetingRefreshed(listOf(CrossBannerItem(), CrossBannerItem()))
        assertEquals(BannerConfig(2, 0), repository.getMeetingStatusFlow().value)
        assertEquals(2, repository.getTransferMeetingList().size)
    }
}
