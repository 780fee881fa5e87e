/*
 * Checks the shared-out content's text box through the textbox notifier. A begin-editing call
 * before the box is made editable leaves it hidden. After onSwitchEditable(true) the same call
 * shows it, and finishEditing hides it again. Each notifier call is a suspend call run with
 * runBlocking, followed by a main-looper idle so the UI change has landed before the visibility is
 * read.
 */
package us.zoom.component.businessline.meeting.feature.annotatetextbox

import android.app.Application
import android.graphics.Point
import android.os.Looper
import android.view.View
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
import us.zoom.proguard.AnnoManager
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoTextBoxTest {
    @After
    fun stopSharing() = stopSharingOut()

    @Test
    fun theSharedOutContentsTextBoxEditsOnlyInEditMode() {
        val textBox = shareAnImageOut().findViewById<AnnoTextBox>(R.id.annotateTextBox)
        // The event config comes from the text box's own view info, so the events address this
        // box.
        val config = textBox.getViewInstInfo()!!.annoInstConfig
        val notify = AnnoManager.textboxNotify()!!

        // Editing is requested at point (10, 20) before edit mode is on.
        runBlocking { notify.beginEditing(AnnoEvent(config, Point(10, 20))) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, textBox.visibility)

        runBlocking {
            // Turning edit mode on first means that the following begin-editing shows the box.
            notify.onSwitchEditable(AnnoEvent(config, true))
            notify.beginEditing(AnnoEvent(config, Point(10, 20)))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, textBox.visibility)

        // Text is entered before finishing, so finishEditing runs with content in the box.
        textBox.setText("Hi")
        runBlocking { notify.finishEditing(AnnoEvent(config, Unit)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, textBox.visibility)
    }
}
