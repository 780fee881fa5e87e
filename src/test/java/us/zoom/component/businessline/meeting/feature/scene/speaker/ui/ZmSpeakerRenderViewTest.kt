/*
 * A Robolectric test checks ZmSpeakerRenderView's drawing unit. The active-speaker unit has no
 * stream until startStream is called. After that, running the unit attaches the started item with
 * a corner radius of 32.
 */
package us.zoom.component.businessline.meeting.feature.scene.speaker.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.render.unit.ZmVideoStreamRenderUnit
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.GalleryItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmSpeakerRenderViewTest {

    @Test
    fun runningUnitShowsTheStartedStreamOnlyOnceOneIsStarted() {
        val view = ZmSpeakerRenderView(ApplicationProvider.getApplicationContext())
        // The cast expects the view to hand out a video stream render unit whose id is
        // ActiveSpeaker.
        val unit = view.onGetDrawingUnit() as ZmVideoStreamRenderUnit
        assertEquals("ActiveSpeaker", unit.id)

        // Running the unit before any stream has started leaves its stream null.
        view.onRunDrawingUnit(unit)
        assertNull(unit.stream)

        // The numeric id is passed through as it stands, and the test only compares the whole
        // item.
        val speaker = GalleryItem(ConfInstInfo(1), 16778240L)
        view.startStream(speaker)
        view.onRunDrawingUnit(unit)
        assertEquals(speaker, unit.stream)
        assertEquals(32, unit.roundCorner)
        assertEquals(speaker, view.getCurrentStreamID())
    }
}
