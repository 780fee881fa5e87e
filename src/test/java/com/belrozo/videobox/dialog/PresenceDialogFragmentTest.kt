/*
 * Shows the presence dialog in a SimpleActivity, clicks the "Away" radio button, and expects
 * ZmPTApp's presence status to become 2 and the dialog to close.
 */
package com.belrozo.videobox.dialog

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.ZmPTApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresenceDialogFragmentTest {

    @Test
    fun choosingAwaySetsThePresenceAndCloses() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)).setup().get()
        PresenceDialogFragment.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(PresenceDialogFragment.TAG) as PresenceDialogFragment
        // The dialog's root view is the RadioGroup itself, so its direct children are the options.
        // single() fails if no option, or more than one, reads "Away".
        val group = dialog.requireView() as RadioGroup
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.single { it.text == "Away" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // presenceStatus is read from the ZmPTApp singleton; 2 is the value the test expects after
        // picking Away.
        assertEquals(2, ZmPTApp.getInstance().presenceStatus)
        assertNull(activity.supportFragmentManager.findFragmentByTag(PresenceDialogFragment.TAG))
    }
}
