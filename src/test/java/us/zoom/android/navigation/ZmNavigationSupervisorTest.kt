/*
 * Tests of ZmNavigationSupervisor on a SimpleActivity that hosts an empty Fragment and whose
 * content is swapped for the navigation_container layout. Each addItem call gives a tab in
 * navigationTabs and, when its block sets a page, a ZmNavigationParentFragment tagged with the
 * item id. The pages are PageContentFragment instances whose view is a TextView showing their
 * "label" argument. The tests read tab labels from realContainer, and the page shown from the one
 * parent fragment that is not hidden.
 */
package us.zoom.android.navigation

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.videomeetings.R

/**
 * The view is just the "label" argument as text. requireArguments throws if the fragment has no
 * arguments, so build it through content().
 */
class PageContentFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = requireArguments().getString("label") }
}

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmNavigationSupervisorTest {

    /**
     * The empty Fragment only satisfies SimpleActivity. setContentView then puts in
     * navigation_container, which holds navigationTabs.
     */
    private fun navigationScreen(): SimpleActivity {
        val host = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        return Robolectric.buildActivity(SimpleActivity::class.java, host).setup().get().apply { setContentView(R.layout.navigation_container) }
    }

    /**
     * Every tab child is cast to TextView, and the labels come back in container order.
     */
    private fun tabLabels(activity: SimpleActivity): List<String> {
        val tabs = activity.findViewById<us.zoom.prism.navigationbar.ZMPrismNavigationBar>(R.id.navigationTabs).realContainer
        return (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }
    }

    private fun content(label: String) = PageContentFragment().apply { arguments = Bundle().apply { putString("label", label) } }

    @Test
    fun eachItemGetsATabAndAPageAndBackReturnsToThePageShownBefore() {
        val activity = navigationScreen()
        // The supervisor is built with an empty lambda.
        val supervisor = ZmNavigationSupervisor(activity) {}
        // The label comes from the string resource: android.R.string.paste reads "Paste" and
        // android.R.string.copy reads "Copy".
        supervisor.addItem("meetings", android.R.string.paste) { it.page = ZmNavigationPage.Builder(this).build { content("Meetings page") } }
        supervisor.addItem("chat", android.R.string.copy) { it.page = ZmNavigationPage.Builder(this).build { content("Chat page") } }
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = activity.findViewById<us.zoom.prism.navigationbar.ZMPrismNavigationBar>(R.id.navigationTabs).realContainer
        // The tabs read "Copy" then "Paste", so chat, although added second, sits at index 0.
        assertEquals(listOf("Copy", "Paste"), tabLabels(activity))

        fun shownPage(): String {
            val page = activity.supportFragmentManager.fragments.filterIsInstance<ZmNavigationParentFragment>().single { !it.isHidden }
            // The page's current page id is the tag of its content fragment in the page's child
            // manager. The !! fails if that fragment is missing.
            val label = page.childFragmentManager.findFragmentByTag(page.getCurrentPageId())!!.requireView() as TextView
            val back = page.requireView().findViewById<ZmNavigationTopBar>(R.id.topBar).backButton
            return "${label.text}, back ${if (back.visibility == View.VISIBLE) "shown" else "hidden"}"
        }
        // The first page added comes into view; the chat tab opens the chat page, which can go back.
        assertEquals("Meetings page, back hidden", shownPage())
        // Index 0 is the chat tab, as the order checked above shows.
        tabs.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Chat page, back shown", shownPage())
        // The supervisor marks the chat item's tab as checked after the click.
        assertTrue(supervisor.findItem("chat")!!.tab().isChecked)

        // Each parent fragment is tagged with its item id, so "chat" finds the chat page and its
        // top bar.
        activity.supportFragmentManager.findFragmentByTag("chat")!!.requireView()
            .findViewById<ZmNavigationTopBar>(R.id.topBar).backButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Back returns to the page shown before, and the meetings page again hides its back
        // button.
        assertEquals("Meetings page, back hidden", shownPage())
    }

    @Test
    fun refreshItemsPutsBackATabTakenOffTheTabBar() {
        val activity = navigationScreen()
        val supervisor = ZmNavigationSupervisor(activity) {}
        // Empty blocks add tabs without pages.
        supervisor.addItem("meetings", android.R.string.paste) {}
        supervisor.addItem("chat", android.R.string.copy) {}
        // Takes the chat tab off the tab bar.
        supervisor.handleItemEnableStatusChanged(supervisor.findItem("chat")!!, false)

        supervisor.refreshItems()
        shadowOf(Looper.getMainLooper()).idle()

        // After refreshItems both tabs are back, in the same order as when they were added.
        assertEquals(listOf("Copy", "Paste"), tabLabels(activity))
    }
}
