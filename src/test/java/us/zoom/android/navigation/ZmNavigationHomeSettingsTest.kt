/*
 * Robolectric tests that drive the home activity's Settings tab and check what each settings row
 * opens. openSettings builds the home activity, clicks the tab labelled "Settings" and returns the
 * settings fragment; clickRow then clicks one of that fragment's rows by its text. A row click
 * either adds a dialog to the settings fragment's parent manager or starts a SimpleActivity whose
 * EXTRA_FRAGMENT names the page class. openWorkLocationPage builds that started activity so its
 * list can be checked. The work-location tests put a ZoomMessenger on IMModule and clear it again
 * in finally.
 */
package us.zoom.android.navigation

import android.app.Application
import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.dialog.PMIModifyIDDialogFragment
import com.belrozo.videobox.dialog.PresenceDialogFragment
import com.belrozo.videobox.fragment.SettingManageStorageFragment
import com.belrozo.videobox.fragment.SettingNotificationTroubleshootingFragment
import com.belrozo.videobox.fragment.SettingWorkLocationFragment
import com.belrozo.videobox.fragment.TermsOfServiceFragment
import com.belrozo.videobox.fragment.ZMErrorMessageDialog
import com.belrozo.videobox.mynotes.joinfromcall.ZmMyNotesJoinFromCallFragment
import com.belrozo.videobox.zdiagnostics.data.ZmDiagnosticsFragment
import com.belrozo.videobox.zdiagnostics.network.ZoomDiagnosticNetworkFragment
import com.belrozo.videobox.zr.fragment.ZMCConnectionBehaviorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import testsupport.ComposeDispatch
import testsupport.TestBackend
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

// The home's Settings tab lists the setting pages; each row opens its page.
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmNavigationHomeSettingsTest {

    /**
     * Runs before each test, so every test starts from a reset ComposeDispatch.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Set by openSettings. pageRowsOpenTheirScreens and openWorkLocationPage read started
     * activities from it, so openSettings must run before either of them.
     */
    private lateinit var home: ZmNavigationHomeActivity

    /**
     * Returns the settings page: the single child fragment of the one visible
     * ZmNavigationParentFragment after the Settings tab has been clicked.
     */
    private fun openSettings(): Fragment {
        home = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        // Idles the main looper so work posted during setup, such as building the tabs, has run
        // before the tab bar is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Each tab in realContainer is cast to TextView. single throws if no tab, or more than one
        // tab, is labelled "Settings".
        val tabs = (home.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.single { (it as TextView).text == "Settings" }.performClick()
        // Idles again so the tab switch has committed its fragments before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one parent fragment may be visible, and its child manager must hold exactly one
        // fragment; otherwise single throws.
        return home.supportFragmentManager.fragments.filterIsInstance<ZmNavigationParentFragment>().single { !it.isHidden }
            .childFragmentManager.fragments.single()
    }

    /**
     * The rows are the children of the first child of the fragment's root view. Each row must be a
     * TextView, and exactly one row may carry the title.
     */
    private fun Fragment.clickRow(title: String) {
        val rows = (requireView() as ViewGroup).getChildAt(0) as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.single { it.text == title }.performClick()
        // Idles so the row's dialog or started activity is recorded before the caller checks for
        // it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun statusPersonalMeetingIdAndNotesRowsShowTheirDialogs() {
        val settings = openSettings()
        settings.clickRow("Status")
        settings.clickRow("Personal meeting ID")
        settings.clickRow("Join My Notes from a call")
        // The dialogs are looked up in the settings fragment's parent manager, not in its child
        // manager.
        val shown = settings.parentFragmentManager.fragments
        assertTrue(shown.any { it is PresenceDialogFragment })
        assertTrue(shown.any { it is PMIModifyIDDialogFragment })
        assertTrue(shown.any { it is ZmMyNotesJoinFromCallFragment })
    }

    @Test
    fun pageRowsOpenTheirScreens() {
        val settings = openSettings()
        // Maps each row title to the fragment class that the started SimpleActivity must name in
        // EXTRA_FRAGMENT.
        val pages = mapOf(
            "Work location" to SettingWorkLocationFragment::class.java,
            "Connection behavior" to ZMCConnectionBehaviorFragment::class.java,
            "Manage storage" to SettingManageStorageFragment::class.java,
            "Notification troubleshooting" to SettingNotificationTroubleshootingFragment::class.java,
            "Diagnostics" to ZmDiagnosticsFragment::class.java,
            "Network diagnostics" to ZoomDiagnosticNetworkFragment::class.java,
            "Terms of Service" to TermsOfServiceFragment::class.java,
        )
        // nextStartedActivity takes one started intent per call, so each intent is checked right
        // after its own click. The title is the assertion message, so a failure names the row.
        pages.forEach { (title, page) ->
            settings.clickRow(title)
            // getStringExtra compares the class name as a string, for example
            // SettingWorkLocationFragment::class.java.name for "Work location".
            assertEquals(title, page.name, shadowOf(home).nextStartedActivity.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        }
    }

    // With the messenger signed in, the work-location page lists the three places with the current one checked; a choice that
    // the messenger sends no request for shows the cannot-connect error.
    @Test
    fun workLocationPageListsThePlacesAndReportsAnUnsentChoice() {
        // The page reads the messenger from IMModule. The finally block sets it back to null so
        // later tests do not see this instance.
        IMModule.getInstance().setZoomMessenger(ZoomMessenger())
        try {
            val (page, list) = openWorkLocationPage()
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            // The three places must appear in this order, read from each row's txtLabel.
            assertEquals(listOf("In the office", "Remote", "Off"), rows.map { it.findViewById<TextView>(R.id.txtLabel).text.toString() })
            // Only the third row, "Off", has its check mark visible, so Off is the current place.
            assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.ivSelect).visibility })

            // Picks "Remote" (index 1). Without ShadowSendingMessenger no request is sent for it,
            // so the page shows the error straight away.
            rows[1].performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one error dialog must be in the page activity's manager. Its "messages"
            // argument holds a single string.
            val error = page.supportFragmentManager.fragments.filterIsInstance<ZMErrorMessageDialog>().single()
            assertEquals("Cannot connect to the service. Try again later.", error.requireArguments().getStringArrayList("messages")!!.single())
            // The error leaves the work-location page open.
            assertFalse(page.isFinishing)
        } finally {
            IMModule.getInstance().setZoomMessenger(null)
        }
    }

    /** Opens the work-location page from Settings and lays out its list of places. */
    private fun openWorkLocationPage(): Pair<SimpleActivity, RecyclerView> {
        // Clicking the row starts the page activity from home. The intent is taken below and not
        // checked here.
        openSettings().clickRow("Work location")
        // Builds the page from the intent that home started, which also takes that intent off the
        // started list.
        val page = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates its row views only during layout. Measuring and laying it out at
        // 1000 by 1000 makes the rows exist as children before the list is read.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        return page to list
    }

    /** The messenger sends each work-location choice as request "request-1". */
    @Implements(ZoomMessenger::class)
    class ShadowSendingMessenger {
        /**
         * Ignores type, so every choice gets the same id that the failure test later passes to
         * Indicate_WorkLocationSet.
         */
        @Implementation
        protected fun setWorkLocation(type: Int): String? = "request-1"
    }

    // A failure reply to the sent work-location request shows the error and keeps the page open.
    @Test
    @Config(shadows = [ShadowSendingMessenger::class], instrumentedPackages = ["us.zoom.zmsg.ptapp.trigger.ZoomMessenger"])
    fun workLocationFailureReplyShowsTheErrorAndKeepsThePage() {
        IMModule.getInstance().setZoomMessenger(ZoomMessenger())
        try {
            val (page, list) = openWorkLocationPage()
            // Picks "Remote". With the shadow in place this returns "request-1", and the page
            // waits for a reply instead of showing the error.
            list.getChildAt(1).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // The engine answers through the messenger's listeners.
            ReflectionHelpers.getField<List<Any>>(IMModule.getInstance().messengerUIListenerMgr, "listeners")
                .filterIsInstance<SimpleZoomMessengerUIListener>().forEach { it.Indicate_WorkLocationSet("request-1", 5003) }
            // Lets any work the reply posts to the main looper run before the page is checked.
            shadowOf(Looper.getMainLooper()).idle()
            // A failure reply keeps the page open.
            assertFalse(page.isFinishing)
            val error = page.supportFragmentManager.fragments.filterIsInstance<ZMErrorMessageDialog>().single()
            // The reply with code 5003 leads to the same cannot-connect message as the unsent
            // choice.
            assertEquals("Cannot connect to the service. Try again later.", error.requireArguments().getStringArrayList("messages")!!.single())
        } finally {
            IMModule.getInstance().setZoomMessenger(null)
        }
    }

    // The storage page shows the cache size its view model reads, and its button clears the cache.
    @Test
    fun manageStorageShowsAndClearsTheCache() {
        // Writes 2000 bytes into the app cache dir. The label below shows them as "2.0 kB", which
        // is 2000 / 1000, so the size is given in units of 1000.
        val cached = java.io.File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "page.png").apply { writeBytes(ByteArray(2000)) }
        // Opens the storage page directly, without going through Settings.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, SettingManageStorageFragment::class.java.name)
        val page = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Child 0 of the page's root is the size label and child 1 is the clear button.
        val rows = page.supportFragmentManager.fragments.single().requireView() as ViewGroup
        // The size is read and the cache cleared on the IO dispatcher, so the main looper runs until the label changes.
        TestBackend.waitUntil { (rows.getChildAt(0) as TextView).text.isNotEmpty() }
        // The label shows the size of the single 2000-byte file written above.
        assertEquals("Cache: 2.0 kB", (rows.getChildAt(0) as TextView).text.toString())
        // The button clears the cache, and the label is read again afterwards.
        rows.getChildAt(1).performClick()
        // Each round moves the main looper clock one second forward so delayed posts run, and
        // stops once the label no longer shows the old size.
        TestBackend.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); (rows.getChildAt(0) as TextView).text.toString() != "Cache: 2.0 kB" }
        // Clearing deletes the file itself, not only the size shown.
        assertFalse(cached.exists())
        assertEquals("Cache: 0 B", (rows.getChildAt(0) as TextView).text.toString())
    }
}
