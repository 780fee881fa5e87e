/*
 * Covers the greeting file row of the busy-call settings page. The page is hosted in an activity,
 * and its presenter is driven directly. Tapping the row opens an audio picker. Setting a file
 * shows its name and a delete icon and marks the page as changed. Deleting puts back the empty
 * label and clears the path.
 */
package us.zoom.zphone

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.videomeetings.R
import us.zoom.zphone.zpbx.fragment.tablet.PhoneSettingBusyCallFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BusyCallGreetingFileTest {

    @Test
    fun choosingAndRemovingAGreetingFile() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, PhoneSettingBusyCallFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        // The page is the activity's only fragment.
        val page = activity.supportFragmentManager.fragments.single() as PhoneSettingBusyCallFragment
        // The presenter is used for state that the picker result would normally set.
        val presenter = page.presenter!!
        val root = page.requireView()
        // The file row asks the page's picker for an audio file.
        root.findViewById<View>(R.id.optionFileSelectItem).performClick()
        // The picker intent asks for any audio type.
        assertEquals("audio/*", shadowOf(activity).nextStartedActivityForResult.intent.type)

        // The first argument is the path and the second is the name shown on the button.
        presenter.setFileInfo("/tmp/hello.mp3", "hello.mp3")
        val button = root.findViewById<TextView>(R.id.txtFileSelectBtn)
        val delete = root.findViewById<View>(R.id.icoFileDeleteBtn)
        assertEquals("hello.mp3", button.text.toString())
        assertEquals(View.VISIBLE, delete.visibility)
        // A chosen file counts as an unsaved change.
        assertTrue(presenter.hasUnsavedChanges())
        // No greeting language comes without the phone engine, so the choice is not complete.
        assertFalse(presenter.isValid())

        // The delete icon clears the file, puts back the "Select file" label and hides itself.
        delete.performClick()
        assertEquals("Select file", button.text.toString())
        assertEquals(View.GONE, delete.visibility)
        // No path remains after the delete.
        assertFalse(presenter.hasFilePath())
    }
}
