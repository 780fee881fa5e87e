/*
 * Shares an image out as presenter, then walks the annotation toolbar from its pointer entry to
 * the full bar. Select must set the engine's current tool, and Close must close the native toolbar
 * and return to the pointer state. Button lookups go through the toolbar's RecyclerView, and the
 * native state is read by the instance's annotation id. The @After hook stops the share so later
 * tests start without one.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.feature.annotate.annohandle.shareAnImageOut
import us.zoom.feature.annotate.annohandle.stopSharingOut
import us.zoom.feature.annotate.containerview.AnnoContainer
import us.zoom.feature.annotate.toolbar.toolbar.AnnoToolbarContainer
import us.zoom.proguard.CompatAnnoFactory
import us.zoom.proguard.MeetingServiceProvider
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoToolbarCallbackImplTest {
    @After
    fun stopSharing() = stopSharingOut()

    @Test
    fun thePresentersSharedContentShowsTheAnnotationEntryWhoseBarButtonsReachTheEngine() {
        // shareAnImageOut returns the shared content view, and the toolbar is found inside it by
        // id.
        val toolbar = shareAnImageOut().findViewById<AnnoToolbarContainer>(R.id.annotateToolbar)
        assertEquals(AnnoUIState.SHOW_POINT, toolbar.uiState)
        // Clicking the pointer button expands the toolbar from SHOW_POINT to SHOW_BAR.
        toolbar.binding.btnAnnoPoint.performClick()
        assertEquals(AnnoUIState.SHOW_BAR, toolbar.uiState)

        val list = toolbar.binding.rvToolbar
        // Measures and lays out the list on every call so its children exist. The 4000-pixel width
        // lets every item be bound. first throws if no child has the label, and the cast throws on
        // a child that is not a TextView.
        fun button(label: String): View {
            list.measure(0, 0)
            list.layout(0, 0, 4000, 200)
            return (0 until list.childCount).map { list.getChildAt(it) }.first { (it as TextView).text == label }
        }
        button("Select").performClick()
        // The id is found by going from the container's view info to the registered instance and
        // then to its native handles. Each !! throws if one of these links is missing.
        val annoId = CompatAnnoFactory.findInstance((toolbar.parent as AnnoContainer).getViewInstInfo()!!.annoInstConfig)!!
            .getInstData()!!.getNativeHandles()!!.getAnnoId()
        val native = MeetingServiceProvider.getInstance().getAnnoModule().getNativeHolder().getAnnoUIControlNative()
        // After Select, the engine reports tool id 9 for this annotation.
        assertEquals(9, native.getCurrentTool(annoId))

        button("Close").performClick()
        // Close reaches the engine, whose toolbar is now closed, and the UI falls back to the
        // pointer entry.
        assertFalse(native.isToolbarOpen(annoId))
        assertEquals(AnnoUIState.SHOW_POINT, toolbar.uiState)
    }
}
