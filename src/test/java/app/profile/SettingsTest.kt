/*
 * Robolectric tests of the main screen's settings section against the test backend. Forms are
 * filled with setText, and each save button sends a request; the tests wait until the reply's
 * message appears. The saved values are then checked in the student's stored row and in the local
 * SessionManager. Both the password change and the account closing sign out: the screen finishes,
 * LoginActivity starts and the local session ends. After the password change, the per-course local
 * counters are also back at 0.
 */
package app.profile

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.courses.ui.OpenCountStore
import com.garrabex.app.R
import com.garrabex.core.offline.OfflineProgressStore
import com.garrabex.core.remote.SessionManager
import com.garrabex.features.ui.auth.LoginActivity
import com.garrabex.features.ui.faceverify.FaceEnrollActivity
import com.garrabex.features.ui.main.MainActivity
import com.garrabex.features.ui.main.newSignedInStudent
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.TestBackend

/** Settings, the main screen's profile section: details, address, password, face enrolment entry, closing the account. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        /**
         * Runs once per class, before the first test, so every test here has the backend
         * answering.
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use fetches the backend's current store.
     */
    private val store get() = TestBackend.server.store()

    @Before fun picasso() { Robolectric.setupContentProvider(PicassoProvider::class.java) }

    private fun openSettings(): MainActivity {
        val intent = Intent(app, MainActivity::class.java).putExtra("extra_select_nav", "settings")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Sets the text directly, with no key events or IME actions, so only the later button click
     * sends anything.
     */
    private fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test fun detailsAndAddressAreSavedAndAPasswordChangeSignsOutClearingLocalData() {
        val student = newSignedInStudent("settings@example.com")
        // The student object is read again after each save to see what the server wrote, so it
        // acts as the stored user row.
        student.add("birthDate", store.find("users", "id", "u-1001")["birthDate"])  // the seeded student's value
        // Local data for course 1001 (one open and a saved position of 120) is seeded here.
        // Reading 0 for both at the end shows the password change cleared it.
        OpenCountStore.incrementOpenCount(app, 1001)
        OfflineProgressStore(app).savePosition(1001, 120)
        val main = openSettings()
        val name = main.findViewById<EditText>(R.id.fullNameInput)
        // The form fills in from the profile reply, so the name field is polled before the other
        // fields are read.
        TestBackend.waitUntil { name.text.toString() == "Test Settings" }
        assertEquals("settings@example.com", main.findViewById<TextView>(R.id.emailInput).text.toString())
        // The date is shown as day, month, year. Below, the stored value is still
        // 2000-01-15T00:00Z after the save, so an untouched date keeps its value.
        assertEquals("15 Jan 2000", main.findViewById<TextView>(R.id.birthDateInput).text.toString())

        main.type(R.id.fullNameInput, "Sam Settings")
        main.findViewById<View>(R.id.savePersonalButton).performClick()
        val message = main.findViewById<TextView>(R.id.settingsMessageText)
        TestBackend.waitUntil { message.text.toString() == "Profile updated." }
        assertEquals("Sam Settings", student["fullName"].asString)
        assertEquals("2000-01-15T00:00Z", student["birthDate"].asString)
        // Saving the name also updates the name held in the local session.
        assertEquals("Sam Settings", SessionManager(app).userName)

        main.type(R.id.addressInput, "12 Hill Road")
        main.type(R.id.cityInput, "Pune")
        main.type(R.id.stateInput, "Maharashtra")
        main.type(R.id.countryInput, "India")
        main.type(R.id.pinCodeInput, "411001")
        main.findViewById<View>(R.id.saveAddressButton).performClick()
        TestBackend.waitUntil { message.text.toString() == "Address updated." }
        // The address is saved as a nested object on the user row.
        assertEquals("Pune", student.getAsJsonObject("address")["city"].asString)
        val log = main.findViewById<android.view.ViewGroup>(R.id.activityLogContainer)
        // The newest activity-log entry is the first child of the container.
        assertEquals("Address updated", log.getChildAt(0).findViewById<TextView>(R.id.activityTitle).text.toString())

        main.findViewById<View>(R.id.tabSecurity).performClick()
        main.findViewById<View>(R.id.faceEnrollButton).performClick()
        // Reading nextStartedActivity removes this intent, so the LoginActivity check below sees
        // only the intent started after it.
        assertEquals(FaceEnrollActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        main.type(R.id.currentPasswordInput, "Student@123")
        main.type(R.id.newPasswordInput, "Changed@456")
        main.type(R.id.confirmNewPasswordInput, "Other@456")
        main.findViewById<View>(R.id.changePasswordButton).performClick()
        // A mismatch is caught on the screen itself, with no request, so the message can be read
        // right after the click.
        assertEquals("The new passwords do not match.", main.findViewById<TextView>(R.id.securityMessageText).text.toString())
        main.type(R.id.confirmNewPasswordInput, "Changed@456")
        main.findViewById<View>(R.id.changePasswordButton).performClick()
        // A successful change finishes the screen. Polling for that waits out the request.
        TestBackend.waitUntil { main.isFinishing }
        assertTrue(store.passwordMatches(student, "Changed@456"))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertFalse(SessionManager(app).isLoggedIn)
        assertEquals(0, OpenCountStore.getOpenCount(app, 1001))
        assertEquals(0, OfflineProgressStore(app).getSavedPosition(1001))
    }

    @Test fun closingTheAccountRemovesItAndSignsOut() {
        newSignedInStudent("closing@example.com")
        val main = openSettings()
        main.findViewById<View>(R.id.tabDangerZone).performClick()
        // Closing the account asks for confirmation, and only the dialog's positive button sends
        // it.
        main.findViewById<View>(R.id.deleteAccountButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.waitUntil { main.isFinishing }
        // The backend no longer finds a user by that email once the account is closed.
        assertNull(store.findUserByIdentifier("closing@example.com"))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertFalse(SessionManager(app).isLoggedIn)
    }
}
