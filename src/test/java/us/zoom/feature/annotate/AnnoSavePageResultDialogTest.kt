/*
 * Shows the save-result dialog for a full-storage result over an empty host fragment. It checks
 * the dialog's title text, then advances virtual time to check that the dialog closes on its own.
 */
package us.zoom.feature.annotate

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.component.sdk.annotatedef.def.AnnoSaveResultType
import us.zoom.feature.annotate.savedialog.AnnoSavePageResultDialog
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class AnnoSavePageResultDialogTest {

    @Test
    fun fullStorageResultShowsItsTipThenClosesAfterTwoSeconds() {
        // A plain Fragment gives the host activity something to show, so the dialog has an
        // activity with a fragment manager.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val fm = activity.supportFragmentManager
        // show returns the dialog it added, which must not be null here.
        val dialog = AnnoSavePageResultDialog.show(fm, AnnoSaveResultType.ERROR_FULL)!!

        assertEquals("Could not save: the storage is full", dialog.requireView().findViewById<TextView>(R.id.id_wb_dialog_title).text.toString())
        // At 1600 ms the dialog must still be present, and by 2100 ms it must be gone, so it
        // closes at some point between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertNotNull(fm.findFragmentByTag("AnnoSavePageResultDialog"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(fm.findFragmentByTag("AnnoSavePageResultDialog"))
    }
}
