/*
 * A Robolectric test hosts PurePresentModeViewerFragment in a test activity that builds the
 * fragment named by an intent extra. It checks that the page adds exactly one child fragment, a
 * PresentModeViewerFragment, whose view sits directly in the page's container.
 */
package us.zoom.component.businessline.meeting.feature.scene.shareviewer.present_mode.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.feature.share.pressentmode.fragment.PresentModeViewerFragment
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurePresentModeViewerFragmentTest {
    @Test
    fun showsThePresentModeViewerInItsContainer() {
        // setup() takes the activity through create, start and resume, and the looper is then
        // idled so pending fragment transactions commit.
        val activity = Robolectric.buildActivity(
            SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, PurePresentModeViewerFragment::class.java.name)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The lookup relies on the activity adding the fragment with its class name as the tag.
        val page = activity.supportFragmentManager.findFragmentByTag(PurePresentModeViewerFragment::class.java.name)!!
        // single() fails if the page added no child or more than one.
        val viewer = page.childFragmentManager.fragments.single()
        assertTrue(viewer is PresentModeViewerFragment)
        // The identity comparison checks that the parent is this page's own container view.
        assertTrue(viewer.view!!.parent === page.requireView().findViewById(R.id.container))
    }
}
