/*
 * Checks the lip-sync avatar view's renderer lifecycle through a subclass that supplies its own
 * key renderer units and records each one it creates. After init the view is Initialized. Its
 * first non-zero surface size makes exactly one unit and turns it Ready, and later size changes
 * keep that unit. Release drops the unit and marks it released. The attach and detach hooks simply
 * report success.
 */
package us.zoom.feature.video.view

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.corekit.capability.renderer.unit.KeyRendererUnit
import us.zoom.corekit.capability.renderer.unit.ZmAbsRendererUnit
import us.zoom.corekit.capability.renderer.view.RendererStatus
import us.zoom.proguard.KeyRendererDelegate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmLipsyncAvatarViewTest {

    /**
     * Delegate that relies on the interface's defaults; the same instance is given to each unit
     * and is returned by the view.
     */
    private val session = object : KeyRendererDelegate {}

    private inner class AvatarView : ZmLipsyncAvatarView(ApplicationProvider.getApplicationContext()) {
        val created = mutableListOf<ZmAbsRendererUnit>()
        override fun onGetDrawingUnit(): ZmAbsRendererUnit = KeyRendererUnit(session).also { created += it }
        override fun onAttachUnit(unit: ZmAbsRendererUnit) = true
        override fun onDetachUnit(unit: ZmAbsRendererUnit) = true
        override fun onGetKeyRendererDelegate(): KeyRendererDelegate = session
    }

    @Test
    fun firstSurfaceSizeMakesOneUnitResizesKeepItAndReleaseDropsIt() {
        val view = AvatarView()
        view.init(view.context, tag = "avatar")
        assertEquals(RendererStatus.Initialized, view.rendererStatus.value)

        // A zero size is ignored: no unit is made and the status stays Initialized.
        view.onGLViewSizeChanged(0, 0)
        assertEquals(RendererStatus.Initialized, view.rendererStatus.value)

        // The first real size creates the unit, whose area takes the 1080 width.
        view.onGLViewSizeChanged(1080, 720)
        assertEquals(RendererStatus.Ready, view.rendererStatus.value)
        val unit = view.renderingUnit!!
        assertEquals(1080, unit.area!!.width)
        // Swapping to 720 by 1080 reuses the same unit and only updates its surface width, so
        // created still holds a single unit.
        view.onGLViewSizeChanged(720, 1080)
        assertSame(unit, view.renderingUnit)
        assertEquals(listOf(unit), view.created)
        assertEquals(720, unit.surfaceWidth)

        view.forceScaleToFit(true)
        // Forcing scale-to-fit sets the unit's aspect mode, which reads back as 3.
        assertEquals(3, unit.getAspectMode())

        // Release moves the status to Released, clears renderingUnit and releases the unit it
        // held.
        view.release()
        assertEquals(RendererStatus.Released, view.rendererStatus.value)
        assertNull(view.renderingUnit)
        assertEquals(true, unit.isReleased)
    }
}
