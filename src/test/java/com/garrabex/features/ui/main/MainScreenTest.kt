/*
 * Checks the main screen after a student signs in. It covers how a launch extra picks the section,
 * how the drawer switches it and how a recreation keeps it. It also covers how a device-limit
 * error passed as an extra leads to the devices tab, the notifications badge and inbox, and the
 * add-phone dialog that sends and confirms a texted code. start launches MainActivity with string
 * extras, shown returns the fragment in the container, and find searches a view tree for a view of
 * a given class. Tests edit the shared seeded student directly, so the phone test restores those
 * fields in finally.
 */
package com.garrabex.features.ui.main

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.profile.ProfileFragment
import cart.CartFragment
import com.garrabex.app.R
import com.garrabex.core.remote.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import testsupport.TestBackend

/** The main screen after signing in: its sections, the notifications inbox and adding a phone number. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
        const val EMAIL = "student@example.com"
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store get() = TestBackend.server.store()
    /**
     * A getter, so each use looks up the current row for EMAIL; the phone test reads and writes
     * that live row.
     */
    private val student get() = store.findUserByIdentifier(EMAIL)

    @Before fun signIn() = TestBackend.signInAsStudent()

    private fun start(vararg extras: Pair<String, String>): MainActivity {
        val intent = Intent(app, MainActivity::class.java)
        // Each pair becomes a string extra; calling start() with no pairs gives a plain launch.
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Depth-first and pre-order: the view itself is tested, then each child in index order, and
     * the first match is returned; null when nothing matches. For a dialog's decor view this
     * yields the first ListView inside it.
     */
    private fun <T : View> View.find(cls: Class<T>): T? {
        if (cls.isInstance(this)) return cls.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(cls)?.let { return it }
        return null
    }

    @Test fun extrasPickTheSectionAndTheDrawerSwitchesIt() {
        // The value "cart" in extra_select_nav picks the cart section at launch.
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("extra_select_nav", "cart")).setup()
        val main = screen.get()
        TestBackend.waitUntil { main.shown() is CartFragment }
        assertEquals("Cart", main.findViewById<TextView>(R.id.screenTitleText).text.toString())

        val rows = main.findViewById<ViewGroup>(R.id.navItemsContainer)
        // Drawer rows are taken to be TextViews; first throws if no row reads "Settings".
        val settings = (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "Settings" }
        settings.performClick()
        TestBackend.waitUntil { main.shown() is ProfileFragment }
        assertEquals("Settings", main.findViewById<TextView>(R.id.screenTitleText).text.toString())
        assertEquals("Sam Student", main.findViewById<TextView>(R.id.userNameText).text.toString())

        // A recreated screen (a rotation) keeps the picked section, its title and its marked row.
        val restored = screen.recreate().get()
        TestBackend.waitUntil { restored.shown() is ProfileFragment }
        assertEquals("Settings", restored.findViewById<TextView>(R.id.screenTitleText).text.toString())
        // single throws unless exactly one row has a background, so the marked row is the only row
        // with one.
        val marked = restored.findViewById<ViewGroup>(R.id.navItemsContainer).let { r -> (0 until r.childCount).map { r.getChildAt(it) as TextView }.single { it.background != null } }
        assertEquals("Settings", marked.text.toString())
    }

    @Test fun aDeviceErrorFromSignInLeadsToTheDevicesList() {
        val main = start("extra_device_error" to "Device limit reached: 2 of 2 devices are registered.")
        // The safe cast treats a missing dialog or a dialog of another type as not shown yet.
        TestBackend.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Device limit reached: 2 of 2 devices are registered.", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.waitUntil { main.shown() is ProfileFragment }
        // The count text fills in after the tab is shown, so the test waits for it before
        // comparing.
        TestBackend.waitUntil { main.findViewById<TextView>(R.id.deviceCountText).text.isNotEmpty() }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.devicesTabContent).visibility)
        // The expected count comes from the devices table rows of u-1001, so the text matches
        // however many devices the seed and earlier tests registered.
        val registered = TestBackend.server.store().table("devices").count { it.asJsonObject["userId"]?.asString == "u-1001" }
        assertEquals("$registered of 2 devices registered", main.findViewById<TextView>(R.id.deviceCountText).text.toString())
    }

    @Test fun notificationsShowTheUnreadCountAndATapMarksOneRead() {
        // Marks every notification unread so the badge counts all of them; with the two seeded
        // rows that is "2". The change is not restored afterwards.
        store.table("notifications").forEach { it.asJsonObject.addProperty("isRead", false) }
        val main = start()
        val badge = main.findViewById<TextView>(R.id.notificationsBadge)
        TestBackend.waitUntil { badge.visibility == View.VISIBLE }
        assertEquals("2", badge.text.toString())

        main.findViewById<View>(R.id.notificationsButton).performClick()
        TestBackend.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val list = ShadowDialog.getLatestDialog().window!!.decorView.find(ListView::class.java)!!
        assertEquals(2, list.adapter.count)
        // Builds the first row straight from the adapter, without a layout pass.
        val newest = list.adapter.getView(0, null, list)
        assertEquals("A course was assigned to you", newest.findViewById<TextView>(R.id.notificationTitle).text.toString())
        assertEquals(View.VISIBLE, newest.findViewById<View>(R.id.notificationUnreadDot).visibility)

        // Tapping row 0 marks it read: the badge drops from 2 to 1, and notification id 2 becomes
        // read, so the row shown first is id 2.
        shadowOf(list).performItemClick(0)
        TestBackend.waitUntil { badge.text.toString() == "1" }
        assertTrue(store.find("notifications", "id", "2")["isRead"].asBoolean)
    }

    @Test fun anUnconfirmedPhoneIsAddedAndVerifiedWithTheTextedCode() {
        // With the phone unconfirmed, the main screen is expected to open the add-phone dialog by
        // itself.
        student.addProperty("phoneNumberConfirmed", false)
        try {
            start()
            TestBackend.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.addPhoneNumberInput) != null }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.addPhoneCountryCodeInput).setText("+1")
            dialog.findViewById<EditText>(R.id.addPhoneNumberInput).setText("5550109999")
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // "+1" and "5550109999" are joined as +15550109999, the number under which the backend
            // keeps the latest texted code.
            TestBackend.waitUntil { BackendServer.latestCode("+15550109999") != null }
            // The resend action is disabled once a code has been sent.
            TestBackend.waitUntil { !dialog.findViewById<TextView>(R.id.addPhoneResend).isEnabled }

            dialog.findViewById<EditText>(R.id.addPhoneOtpInput).setText(BackendServer.latestCode("+15550109999"))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // A correct code closes the dialog; only then are the student row and the session
            // checked.
            TestBackend.waitUntil { !dialog.isShowing }
            assertEquals("+15550109999", student["phoneNumber"].asString)
            assertTrue(student["phoneNumberConfirmed"].asBoolean)
            assertTrue(SessionManager(app).isPhoneNumberConfirmed)
        } finally {
            // Restores the seeded phone values whether the test passed or failed, since later
            // tests share this student.
            student.addProperty("phoneNumber", "+15550100001")
            student.addProperty("phoneNumberConfirmed", true)
        }
    }
}
