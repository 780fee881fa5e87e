/*
 * Covers the login screen's jobs against the test backend: password login, local and server
 * errors, the device limit, one-time-code login, password reset, and the Google callback. Each
 * test pins one device id beforehand. Afterwards the student's password hash is put back, so a
 * password reset cannot break the tests that follow. login() only clicks and returns the screen,
 * and each test then waits for its own outcome. assertOpensMain holds the shared success rule: the
 * screen finishes, MainActivity follows with no device error, and a session is stored. Changes to
 * the backend's JSON records are undone in finally blocks.
 */
package com.garrabex.features.ui.auth

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.core.data.model.LoginRequest
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.remote.SessionManager
import com.garrabex.features.ui.main.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import testsupport.TestBackend

/** The sign-in jobs from the login screen, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
        /**
         * The seeded student account that the shared backend already holds.
         */
        const val EMAIL = "student@example.com"
        const val PASSWORD = "Student@123"
        const val DEVICE = "auth-test-device"
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so every use reads whichever store the running server holds now.
     */
    private val store get() = TestBackend.server.store()

    // One device id for every test, so the student's device limit is not used up.
    @Before fun sameDevice() {
        app.getSharedPreferences("riostack_device", 0).edit().putString("device_id", DEVICE).commit()
    }

    @After fun restorePassword() {
        // This runs after every test and under the store's lock, the same lock the other tests
        // take, so the seeded password holds again whatever a test changed.
        synchronized(store) { store.findUserByIdentifier(EMAIL).addProperty("passwordHash", store.hashPassword(PASSWORD)) }
    }

    private fun <T : View> android.app.Activity.view(id: Int): T = findViewById(id)

    /**
     * Nothing is awaited here; the caller decides whether to wait for an error text or for the
     * screen to finish.
     */
    private fun login(email: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.view<EditText>(R.id.emailInput).setText(email)
        activity.view<EditText>(R.id.passwordInput).setText(password)
        activity.view<Button>(R.id.loginButton).performClick()
        return activity
    }

    private fun assertOpensMain(activity: android.app.Activity) {
        // Finishing the screen is the signal that sign-in went through and the next screen was
        // started.
        TestBackend.waitUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // A device error extra would mean the session was created but device registration failed
        // on the way to main.
        assertNull(next.getStringExtra("extra_device_error"))
        assertTrue(SessionManager(app).isLoggedIn)
    }

    @Test fun passwordLoginSavesTheSessionRegistersTheDeviceAndOpensMain() {
        val activity = login(EMAIL, PASSWORD)
        assertOpensMain(activity)
        assertEquals("Sam Student", SessionManager(app).userName)
        // The first entry of the app's activity log has to be the login just made.
        assertEquals("login", NetworkModule.activityLog.getAll().first().type)
        // Device registration is checked in the backend's own devices table rather than on the
        // screen.
        assertTrue(store.table("devices").any { it.asJsonObject["deviceId"].asString == DEVICE })
    }

    @Test fun emptyFieldsAndAWrongPasswordShowTheirErrors() {
        // Empty fields fail local validation, which sets the message synchronously, so no wait is
        // needed; the email rule is checked before the password length.
        val activity = login("", "")
        val error = activity.view<TextView>(R.id.errorText)
        assertEquals("Please enter a valid email address.", error.text.toString())
        activity.view<EditText>(R.id.emailInput).setText(EMAIL)
        activity.view<Button>(R.id.loginButton).performClick()
        assertEquals("Password must be at least 6 characters.", error.text.toString())

        activity.view<EditText>(R.id.passwordInput).setText("Wrong@123")
        activity.view<Button>(R.id.loginButton).performClick()
        // Only a well-formed password reaches the server, so this message is awaited from the
        // network result.
        TestBackend.waitUntil { error.text.toString() == "Invalid email or password." }
        // After a refused login the button must be enabled again so the user can retry.
        assertTrue(activity.view<Button>(R.id.loginButton).isEnabled)
        assertFalse(SessionManager(app).isLoggedIn)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun aDeviceOverTheLimitIsRefusedAndTheSessionDropped() {
        // With the limit lowered to one and a device id other than DEVICE, this sign-in only fails
        // if another device is already on record for the student.
        app.getSharedPreferences("riostack_device", 0).edit().putString("device_id", "auth-extra-device").commit()
        val user = store.findUserByIdentifier(EMAIL)
        user.addProperty("maxDevices", 1)
        try {
            val activity = login(EMAIL, PASSWORD)
            val error = activity.view<TextView>(R.id.errorText)
            TestBackend.waitUntil { error.text.startsWith("Device limit reached") }
            // The login itself succeeds; the refused device registration must then drop the
            // session it created.
            assertFalse(SessionManager(app).isLoggedIn)
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            // Removing the field returns the account to its default limit for later tests.
            user.remove("maxDevices")
        }
    }

    /**
     * The link that is clicked chooses the mode of the code screen: code login or password reset.
     */
    private fun openOtpScreen(link: Int): LoginOtpActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.view<TextView>(link).performClick()
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(LoginOtpActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(LoginOtpActivity::class.java, intent).setup().get()
    }

    private fun sendCode(otp: LoginOtpActivity): String {
        otp.view<EditText>(R.id.identifierInput).setText(EMAIL)
        otp.view<Button>(R.id.sendCodeButton).performClick()
        // The code step appears only once the server has accepted the send, and only then does the
        // backend hold a code to read.
        TestBackend.waitUntil { otp.view<View>(R.id.codeStep).visibility == View.VISIBLE }
        return BackendServer.latestCode(EMAIL)
    }

    @Test fun oneTimeCodeLoginWithResendCooldown() {
        val otp = openOtpScreen(R.id.goToOtpLogin)
        val code = sendCode(otp)
        val resend = otp.view<TextView>(R.id.resendCode)
        // Worked timing: at 29 s the resend link is still disabled, and at 31 s it is enabled, so
        // the cooldown ends between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertFalse(resend.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(resend.isEnabled)

        otp.view<EditText>(R.id.codeInput).setText(code)
        otp.view<Button>(R.id.verifyButton).performClick()
        assertOpensMain(otp)
        assertEquals(EMAIL, SessionManager(app).userEmail)
    }

    @Test fun passwordResetWithACodeThenLoginWithTheNewPassword() {
        val otp = openOtpScreen(R.id.forgotPassword)
        assertEquals("Reset your password", otp.view<TextView>(R.id.titleText).text.toString())
        otp.view<EditText>(R.id.codeInput).setText(sendCode(otp))
        otp.view<Button>(R.id.verifyButton).performClick()
        TestBackend.waitUntil { otp.view<View>(R.id.newPasswordStep).visibility == View.VISIBLE }
        otp.view<EditText>(R.id.newPasswordInput).setText("Renewed@456")
        otp.view<EditText>(R.id.confirmNewPasswordInput).setText("Renewed@456")
        otp.view<Button>(R.id.resetPasswordButton).performClick()
        // The success dialog is shown asynchronously; confirming it and idling the looper must
        // finish the reset screen.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(otp.isFinishing)

        // The new password now works; the @After hook puts the seeded one back.
        assertOpensMain(login(EMAIL, "Renewed@456"))
    }

    @Test fun googleCallbackWithAnErrorReturnsToLoginAndWithATokenSignsInOnlyAfterTheAppStartedIt() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.view<View>(R.id.googleSignInButton).performClick()
        // The Google button opens the server's start URL in a browser, which carries the mobile
        // origin.
        val start = shadowOf(login).nextStartedActivity.data.toString()
        assertEquals(NetworkModule.baseUrl + "api/auth/google/start?origin=mobile", start)

        // The browser follows the server's answer back into the app.
        val conn = URL(start).openConnection() as HttpURLConnection
        // Redirects are not followed, so the server's Location header, the link a browser would
        // open, can be read directly.
        conn.instanceFollowRedirects = false
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(conn.getHeaderField("Location")))
        // Resolving through the package manager checks that the manifest routes the server's link
        // to the callback screen.
        val target = app.packageManager.resolveActivity(back, 0)!!.activityInfo.name
        assertEquals(GoogleAuthCallbackActivity::class.java.name, target)
        val failed = Robolectric.buildActivity(GoogleAuthCallbackActivity::class.java, back).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(failed).nextStartedActivity.component?.className)
        // This backend has no Google sign-in, so its redirect carries an error; the callback must
        // return to login with this toast and no session.
        assertEquals("Google sign-in is not available on this server.", ShadowToast.getTextOfLatestToast())
        assertFalse(SessionManager(app).isLoggedIn)

        // Real tokens are taken from a direct password login through the API, so that only the
        // callback's own check decides the outcome below.
        val auth = (runBlocking { SafeCall.call { NetworkModule.api.login(LoginRequest(EMAIL, PASSWORD)) } } as ApiResult.Success).data!!
        val link = Uri.parse("garrabex://auth/google/callback?token=${auth.token}&refreshToken=${auth.refreshToken}")
        // Tokens that arrive with no sign-in started here are refused.
        val unasked = Robolectric.buildActivity(GoogleAuthCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(unasked).nextStartedActivity.component?.className)
        assertFalse(SessionManager(app).isLoggedIn)

        // A second click marks a sign-in as started from the app, and the same link that was
        // refused above must now sign in.
        login.view<View>(R.id.googleSignInButton).performClick()
        val signedIn = Robolectric.buildActivity(GoogleAuthCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        assertOpensMain(signedIn)
        assertEquals("Sam Student", SessionManager(app).userName)
    }
}
