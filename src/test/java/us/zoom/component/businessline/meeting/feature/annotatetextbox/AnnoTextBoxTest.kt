package us.zoom.component.businessline.meeting.feature.annotatetextbox

import android.app.Application
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.feature.annotate.annohandle.shareAnImageOut
import us.zoom.feature.annotate.annohandle.stopSharingOut
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstance
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.CompatAnnoFactory
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoTextBoxTest {
    @After
    fun stopSharing() = stopSharingOut()

    @Test
    fun theSharedOutContentsTextBoxEditsOnlyInEditModeAtTheEnginesPointInsideTheAnnotatedView() {
        val textBox = shareAnImageOut().findViewById<AnnoTextBox>(R.id.annotateTextBox)
        val config = textBox.getViewInstInfo()!!.annoInstConfig
        // The engine reports where the annotated view sits.
        CompatAnnoFactory.findAnnoInst(config)!!.getAnnoWindow().getAnnoWindowInfo()
            .update(Rect(100, 50, 600, 450), Rect(), AnnoInstance.Transform(0f, 0f, 1f))
        val notify = AnnoManager.textboxNotify()!!

        runBlocking { notify.beginEditing(AnnoEvent(config, Point(10, 20))) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, textBox.visibility)

        runBlocking {
            notify.onSwitchEditable(AnnoEvent(config, true))
            notify.beginEditing(AnnoEvent(config, Point(10, 20)))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, textBox.visibility)
        val params = textBox.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(110, params.leftMargin)
        assertEquals(70, params.topMargin)

        textBox.setText("Hi")
        runBlocking { notify.finishEditing(AnnoEvent(config, Unit)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, textBox.visibility)
    }
}
