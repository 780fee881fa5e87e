/*
 * Checks that showAsActivity launches the reactive reminders container as its own screen. That
 * screen has one filter chip per page (All, Upcoming, Overdue) over a ViewPager2 that starts on
 * the first page, and it shows its top bar. Tapping a chip moves the pager to that page.
 */
package us.zoom.zimmsg.teamchat.reminders

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.prism.chip.filter.ZMPrismChipFilterLayout
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IMReactiveReminderContainerFragmentTest {

    @Test
    fun remindersOpenAsTheirOwnScreenWithATabPerFilterAndAChipSwitchesThePage() {
        // A bare host activity serves only as the caller; its recorded intent is then replayed to
        // build the reminders screen.
        val from = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        IMReactiveReminderContainerFragment.showAsActivity(from, "session1", 42L)
        val intent: Intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The chips sit in the first child of the filter layout, in page order.
        val chips = activity.findViewById<ZMPrismChipFilterLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup
        assertEquals(listOf("All", "Upcoming", "Overdue"), (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() })
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(0, pager.currentItem)
        assertTrue(activity.findViewById<View>(R.id.topBar).visibility == View.VISIBLE)

        // The second chip maps to pager index 1.
        chips.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
    }
}
