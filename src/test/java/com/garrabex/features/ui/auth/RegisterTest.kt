/*
 * Drives the registration screen and its one-time-code screen under Robolectric against the
 * backend, which is started once for the class. Before each test the device id is pinned in shared
 * preferences. Each test fills the form, clicks, and polls with TestBackend.waitUntil for the
 * asynchronous network results instead of sleeping. The email code is read back from
 * BackendServer.latestCode for the test's own address. The captcha test switches the flag on in
 * the backend's in-memory store and switches it off in finally, because the other test expects the
 * captcha card hidden.
 */
package com.garrabex.features.ui.auth

import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.core.remote.SessionManager
import com.garrabex.features.ui.main.MainActivity
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import testsupport.TestBackend

/** Registration with one-time codes, with the backend's captcha off and on. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new instance per test, so each test registers a random address that is not
     * yet in the store.
     */
    private val email = "learner-${UUID.randomUUID()}@example.com"

    @Before fun sameDevice() {
        // commit() writes synchronously, so the id is stored before any activity reads it;
        // SignInTest pins the same value.
        app.getSharedPreferences("riostack_device", 0).edit().putString("device_id", "auth-test-device").commit()
    }

    /**
     * Typed findViewById shorthand so the lookups read without casts.
     */
    private fun <T : View> android.app.Activity.view(id: Int): T = findViewById(id)

    private fun fillForm(activity: RegisterActivity, phone: String) {
        activity.view<EditText>(R.id.firstNameInput).setText("Lee")
        activity.view<EditText>(R.id.lastNameInput).setText("Learner")
        activity.view<EditText>(R.id.emailInput).setText(email)
        activity.view<EditText>(R.id.phoneInput).setText(phone)
        activity.view<EditText>(R.id.passwordInput).setText("Learner@2024")
        activity.view<EditText>(R.id.confirmPasswordInput).setText("Learner@2024")
        activity.view<CheckBox>(R.id.termsCheckbox).isChecked = true
    }

    @Test fun registerWithTheEmailCodeSignsTheNewAccountIn() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // The form is filled only after the captcha card has gone, which is the state with the
        // backend's captcha off.
        TestBackend.waitUntil { activity.view<View>(R.id.recaptchaCard).visibility == View.GONE }
        fillForm(activity, "712345678")
        // The country is picked from the list as filtered by what was typed.
        val country = activity.view<AutoCompleteTextView>(R.id.countryCodeInput)
        country.setText("Kenya")
        // Filtering runs asynchronously, so the test waits for exactly one match; that makes
        // position 0 the typed country.
        TestBackend.waitUntil { country.adapter.count == 1 }
        // The click listener needs an AdapterView, so a throwaway ListView sharing the field's
        // adapter is passed, with position 0 selecting the single match.
        country.onItemClickListener.onItemClick(ListView(activity).apply { adapter = country.adapter }, null, 0, 0)
        assertEquals("+254", country.text.toString())
        activity.view<Button>(R.id.registerButton).performClick()

        TestBackend.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RegisterOtpActivity::class.java.name, next.component?.className)
        // The phone handed on is the picked dialling code joined to the typed number: "+254" +
        // "712345678".
        assertEquals("+254712345678", next.getStringExtra("extra_phone"))
        val otp = Robolectric.buildActivity(RegisterOtpActivity::class.java, next).setup().get()
        otp.view<EditText>(R.id.emailOtpInput).setText(BackendServer.latestCode(email))
        otp.view<Button>(R.id.verifyButton).performClick()

        // The code screen finishes once verification succeeds and it has moved on.
        TestBackend.waitUntil { otp.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(otp).nextStartedActivity.component?.className)
        // A fresh SessionManager reads what was persisted, so these checks prove the session was
        // stored and not just held in memory.
        val session = SessionManager(app)
        assertEquals(email, session.userEmail)
        assertEquals("Lee Learner", session.userName)
        // The backend record must hold the same combined number that was passed to the code
        // screen.
        val user = TestBackend.server.store().findUserByIdentifier(email)
        assertEquals("+254712345678", user["phoneNumber"].asString)
    }

    @Test fun withCaptchaOnTheFormWaitsForTheWidgetsToken() {
        // This object is part of the running backend's store, so changing it takes effect for the
        // very next request.
        val captcha = TestBackend.server.store().db.getAsJsonObject("captcha")
        captcha.addProperty("enabled", true)
        try {
            val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
            val web = activity.view<WebView>(R.id.recaptchaWebView)
            // The test waits until the web view has loaded the widget page, whose HTML must embed
            // the backend's site key.
            TestBackend.waitUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
            assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains(captcha["siteKey"].asString))
            fillForm(activity, "7700900123")
            activity.view<Button>(R.id.registerButton).performClick()
            // With no token yet, the click is refused on the screen itself, so the error is
            // checked without waiting.
            assertEquals("Please complete the reCAPTCHA verification.", activity.view<TextView>(R.id.errorText).text.toString())

            // The widget hands its token over the bridge.
            (shadowOf(web).getJavascriptInterface(RecaptchaWebController.BRIDGE_NAME) as RecaptchaWebController.Bridge).onToken("widget-token")
            // The bridge call is handled through the main looper, so idling it makes the token
            // land before the second click.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            activity.view<Button>(R.id.registerButton).performClick()
            TestBackend.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(RegisterOtpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        } finally {
            // Restored even if an assertion fails, so the captcha stays off for every other test
            // sharing this backend.
            captcha.addProperty("enabled", false)
        }
    }
}
