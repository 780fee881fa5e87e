package us.zoom.android.navigation

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.videomeetings.R
import us.zoom.zapp.onzoom.eventslist.ZMEventsEntryFragment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmNavigationHomeActivityTest {

    @Test
    fun homeShowsTheEventsTabsAndOpensTheEventsPage() {
        val activity = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = (activity.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        val titles = (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }
        assertEquals(setOf("Events", "In person"), titles.toSet())
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ZmNavigationParentFragment>().single { !it.isHidden }
        assertTrue(page.childFragmentManager.fragments.any { it is ZMEventsEntryFragment && it.isResumed })
    }
}
