/*
 * Starts a gallery render view on 30 streams in a bare activity and reports a 1920x1080 surface to
 * its GL renderer through reflection. It checks the tile count per page and the page count the
 * view reports, then checks the page count again after the stream list shrinks.
 */
package us.zoom.component.businessline.meeting.feature.scene.gallery.ui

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
class ZmGalleryRenderViewTest {

    @Test
    fun fullHdSurfaceTakesTwentyFiveTilesAPageAndCountsThePages() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val view = ZmGalleryRenderView(activity)
        activity.setContentView(view)
        view.init(view.context, tag = "Gallery")
        val pageSizes = mutableListOf<Int>()
        val pageCounts = mutableListOf<Int>()
        val streams = (1L..30L).map { GalleryItem(ConfInstInfo(1), it) }
        // The first callback receives page counts and the second receives page sizes, and each
        // list records every report.
        view.startWithStreams(0, streams, { pageCounts += it }, { pageSizes += it })

        // The GL thread reports its surface; a JVM host has none, so the test reports it.
        val renderer = ZmAbsRendererView::class.java.getDeclaredField("videoRenderer").apply { isAccessible = true }
        (renderer.get(view) as GLSurfaceView.Renderer).onSurfaceChanged(null, 1920, 1080)
        // Idling three seconds of looper time runs the posted and delayed tasks that deliver the
        // counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // At 1920x1080, 25 tiles fit on one page.
        assertEquals(listOf(25), pageSizes)
        // 30 streams at 25 a page need ceil(30/25) = 2 pages.
        assertEquals(listOf(2), pageCounts)

        // 20 streams fit in a single page of 25, so the next count reported should be 1.
        view.updateParams(1, streams.take(20))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The new count is appended after the first one, so the list reads 2 then 1.
        assertEquals(listOf(2, 1), pageCounts)
        view.release()
    }
}
