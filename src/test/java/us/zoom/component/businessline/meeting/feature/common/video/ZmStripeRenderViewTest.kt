/*
 * Builds a stripe render view in a bare host activity, starts it on five gallery items, and feeds
 * its GL renderer surface sizes through reflection to check the page counts it reports. A 1000x200
 * surface fits two videos a page, which gives three pages. A surface too small for one tile lays
 * out nothing, so the reported count stays as it was.
 */
package us.zoom.component.businessline.meeting.feature.common.video

import android.app.Application
import android.opengl.GLSurfaceView
import android.os.Looper
import android.content.Intent
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.corekit.capability.renderer.view.ZmAbsRendererView
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.GalleryItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmStripeRenderViewTest {

    @Test
    fun wideShortSurfaceFitsTwoVideosAPageAndTooSmallOneLaysOutNothing() {
        // SimpleActivity hosts the fragment class named in the extra, and a plain Fragment leaves
        // an empty host for the view.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val view = ZmStripeRenderView(activity)
        activity.setContentView(view)
        view.init(view.context, tag = "Stripe")
        val pageCounts = mutableListOf<Int>()
        // Each page count the view reports is appended here, so the list records every change in
        // order.
        view.startRunningPage(0, (1L..5L).map { GalleryItem(ConfInstInfo(1), it) }) { pageCounts += it }

        // The GL thread reports its surface; a JVM host has none, so the test reports it.
        val renderer = ZmAbsRendererView::class.java.getDeclaredField("videoRenderer").apply { isAccessible = true }
        val glRenderer = renderer.get(view) as GLSurfaceView.Renderer
        glRenderer.onSurfaceChanged(null, 1000, 200)
        // Idling the main looper for two seconds of its clock runs the posted and delayed tasks
        // that deliver the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Five items at two a page need ceil(5/2) = 3 pages, reported once.
        assertEquals(listOf(3), pageCounts)

        // 300x80 leaves a 16:9 unit below the 144x81 minimum, so the page count stays as it was.
        glRenderer.onSurfaceChanged(null, 300, 80)
        // At two a page, nine items would need five pages, so an unchanged list shows that no new
        // count was reported.
        view.updateParams(0, (1L..9L).map { GalleryItem(ConfInstInfo(1), it) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(3), pageCounts)
        // Releasing the view ends its rendering before the test returns.
        view.release()
    }
}
