package com.belrozo.videobox

import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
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
import org.robolectric.shadows.ShadowLog
import us.zoom.android.navigation.ZmNavigationHomeActivity
import us.zoom.android.navigation.ZmNavigationParentFragment
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.NavigationParentFragmentBinding

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmNavigationBarConfigureTest {
    private val home = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun shownPage() = home.supportFragmentManager.fragments.filterIsInstance<ZmNavigationParentFragment>().single { !it.isHidden }

    private fun selectTab(title: String) {
        val tabs = (home.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.single { (it as TextView).text == title }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    // The page's avatar opens the profile and its assistant button the assistant, through the bar configuration's
    // navigation handler.
    @Test
    fun headerButtonsOpenTheProfileAndTheAssistant() {
        val page = shownPage()
        val topBar = NavigationParentFragmentBinding.bind(page.requireView()).topBar
        topBar.avatarView.performClick()
        assertTrue(logged("Navigation").toString(), "open profile: ${page.getCurrentPageId()}" in logged("Navigation"))
        topBar.aicButton.performClick()
        assertTrue("openAic:${page.getCurrentPageId()}" in logged("ZmNavigationBarConfigure"))
    }

    // A screen reader hears the title of the page that comes into view.
    @Test
    fun screenReaderHearsTheShownPagesTitle() {
        val manager = home.getSystemService(AccessibilityManager::class.java)
        shadowOf(manager).setEnabled(true)
        shadowOf(manager).setTouchExplorationEnabled(true)
        selectTab("Settings")
        assertTrue(shadowOf(manager).sentAccessibilityEvents.any {
            it.eventType == AccessibilityEvent.TYPE_ANNOUNCEMENT && it.text.joinToString() == "Settings"
        })
    }

    // A page without a search of its own hands its search bar to the global search, which finds no messenger here.
    @Test
    fun searchBarOfAPageWithoutItsOwnSearchRunsTheGlobalSearch() {
        NavigationParentFragmentBinding.bind(shownPage().requireView()).topBar.searchBar.enterSearchMode()
        assertTrue("global search" in logged("NavigationTracker"))
        assertTrue("onGlobalSearch: messenger is null." in logged("Navigation"))
    }

    // A page that paints the status bar (as the docs page does) leaves it; the next page shows under the home's colour.
    @Test
    fun statusBarGetsTheHomesColourBackOnTheNextPage() {
        @Suppress("DEPRECATION") val homeColour = home.window.statusBarColor
        @Suppress("DEPRECATION") home.window.statusBarColor = Color.RED
        selectTab("Settings")
        @Suppress("DEPRECATION") assertEquals(homeColour, home.window.statusBarColor)
    }
}
