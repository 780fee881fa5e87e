/*
 * Checks that the gallery page controller keeps paging within the known page count and pulls the
 * current page back when the count shrinks.
 */
package us.zoom.component.businessline.meeting.feature.scene.gallery.controller

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.proguard.MeetingSdk

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmGalleryPageControllerTest {
    @Test
    fun pagingStaysWithinThePagesAndFewerPagesPullTheCurrentOneBack() {
        val controller = ZmGalleryPageController(MeetingSdk(), ZmMeetingEventBus(), ApplicationProvider.getApplicationContext())
        // Going back from page 0 stays at 0, even before any page count is known.
        controller.onClickPrevPage()
        assertEquals(0, controller.currentPage.value)
        controller.onGalleryPageCountChanged(3)
        // With three pages, four nexts stop at the last index, which is 2.
        repeat(4) { controller.onClickNextPage() }
        assertEquals(2, controller.currentPage.value)
        controller.onClickPrevPage()
        assertEquals(1, controller.currentPage.value)
        // Dropping to one page moves the current page from 1 to 0.
        controller.onGalleryPageCountChanged(1)
        assertEquals(0, controller.currentPage.value)
    }
}
