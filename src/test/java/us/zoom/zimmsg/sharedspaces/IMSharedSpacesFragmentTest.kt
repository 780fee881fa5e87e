/*
 * Hosts the shared-spaces fragment in a generic activity that builds the fragment named in its
 * intent, and checks that the "show_sub_topbar" argument decides whether the top bar shows. When
 * shown, the bar carries the "Shared spaces" title and its first child acts as back, finishing the
 * activity.
 */
package us.zoom.zimmsg.sharedspaces

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IMSharedSpacesFragmentTest {

    /**
     * Builds the host activity through its full lifecycle and drains the main looper so posted UI
     * work has run before views are read.
     */
    private fun start(showTopBar: Boolean): SimpleActivity {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, Intent()
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, IMSharedSpacesFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, bundleOf("show_sub_topbar" to showTopBar))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun tabShowsItsTitledTopBarOnlyWhenAskedAndItsBackClosesThePage() {
        val activity = start(showTopBar = true)
        val topBar = activity.findViewById<ZMPrismDefaultTopBar>(R.id.topBar)
        assertTrue(topBar.isVisible)
        assertTrue(texts(topBar).contains("Shared spaces"))

        // The bar's first child is taken to be the back button; the click's effect is posted,
        // hence the idle before isFinishing is checked.
        topBar.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        assertFalse(start(showTopBar = false).findViewById<ZMPrismDefaultTopBar>(R.id.topBar).isVisible)
    }

    /**
     * Collects the text of the bar's direct TextView children only; nested views and non-text
     * children are skipped.
     */
    private fun texts(bar: ZMPrismDefaultTopBar) =
        (0 until bar.childCount).mapNotNull { (bar.getChildAt(it) as? TextView)?.text?.toString() }
}
