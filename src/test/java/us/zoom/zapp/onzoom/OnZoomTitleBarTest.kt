/*
 * Tests the "InPerson" title bar chosen through OnZoomTitleBarSwitch. The switch builds the title
 * bar view for the fragment, and attachCurrent attaches it. Title and subtitle changes then go in
 * as dispatched actions. The test expects the title text to be set, a non-empty subtitle to be
 * shown, a null subtitle to hide its view, and the scan button to stay hidden.
 */
package us.zoom.zapp.onzoom

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.videomeetings.R
import us.zoom.zapp.onzoom.titlebar.AbsOnZoomTitleBar
import us.zoom.zapp.onzoom.titlebar.OnZoomTitleBarSwitch

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnZoomTitleBarTest {

    @Test
    fun inPersonTitleBarShowsTheTitleAndHidesAnEmptySubtitle() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        // single() fails unless the activity holds exactly one fragment.
        val fragment = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get().supportFragmentManager.fragments.single()
        val switch = OnZoomTitleBarSwitch()
        // switchView returns the view of the chosen title bar, which the test then searches for
        // its text views.
        val view = switch.switchView(OnZoomTitleBarSwitch.Type.get("InPerson"), fragment)!!
        // Actions are dispatched only after this call, so they reach the attached title bar.
        switch.attachCurrent()

        switch.dispatchAction(AbsOnZoomTitleBar.Action.MODIFY_TITLE, "Expo hall")
        switch.dispatchAction(AbsOnZoomTitleBar.Action.MODIFY_SUBTITLE, "Day 2")
        assertEquals("Expo hall", view.findViewById<TextView>(R.id.ze_txt_title).text.toString())
        val subtitle = view.findViewById<TextView>(R.id.ze_txt_subtitle)
        // The visibility and the text are compared as a pair, so one assertion checks both.
        assertEquals(View.VISIBLE to "Day 2", subtitle.visibility to subtitle.text.toString())

        // A null subtitle is expected to hide the subtitle view, not to show it empty.
        switch.dispatchAction(AbsOnZoomTitleBar.Action.MODIFY_SUBTITLE, null)
        assertEquals(View.GONE, subtitle.visibility)
        // Without a signed-in main app the scan button stays hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.ze_btn_qrcode).visibility)
    }
}
