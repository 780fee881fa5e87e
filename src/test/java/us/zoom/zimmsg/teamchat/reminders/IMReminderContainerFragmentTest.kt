/*
 * Goes from the More tab's Reminders row to the reminders container screen and checks the empty
 * texts. The first page shows "No reminders", and after the third chip is tapped the visible page
 * shows "No overdue reminders". The pages are child fragments of the container, so the one on
 * screen is found by being resumed and shown.
 */
package us.zoom.zimmsg.teamchat.reminders

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.prism.chip.filter.ZMPrismChipFilterLayout
import us.zoom.videomeetings.R
import us.zoom.zimmsg.teamchat.more.MoreTabListFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IMReminderContainerFragmentTest {

    @Test
    fun moreOpensTheRemindersListWhoseTabsShowTheirOwnEmptyTexts() {
        val more = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, MoreTabListFragment::class.java.name)).setup().get()
        val list = more.findViewById<RecyclerView>(R.id.tabListRv)
        // The list must be measured and laid out before it has row children to click.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "Reminders" }.performClick()
        val intent = shadowOf(more.application).nextStartedActivity
        assertEquals(IMReminderContainerFragment::class.java.name, intent.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))

        // The recorded intent is replayed in a fresh host activity, which builds the fragment
        // named in it.
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // At start, the activity-wide lookup finds the first page's empty title.
        assertEquals("No reminders", activity.findViewById<TextView>(R.id.noItemTextViewTitle).text.toString())

        val chips = activity.findViewById<ZMPrismChipFilterLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup
        // The third chip, at index 2, selects the overdue page.
        chips.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Each page has its own noItemTextViewTitle, and findViewById on the activity returns the
        // first match, so the view is looked up inside the visible page.
        val page = (activity.supportFragmentManager.fragments.first() as IMReminderContainerFragment)
            .childFragmentManager.fragments.last { it.isResumed && it.view?.isShown == true }
        assertEquals("No overdue reminders", page.requireView().findViewById<TextView>(R.id.noItemTextViewTitle).text.toString())
    }
}
