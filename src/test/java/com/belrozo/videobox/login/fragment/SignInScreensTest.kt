/*
 * Covers the sign-in screens under Robolectric. These are the password, one-time passcode and
 * passkey screens inside ZmAuthActivity, the account entry form in LoginActivity, and the hand-off
 * to the navigation home. openAuth builds the host from an intent carrying the account, social
 * type, and supported and default sign-in types, then drains the main looper. The
 * supported/default pair chooses which screen opens. Engine callbacks are driven by hand, through
 * the listeners the screens registered with MainBoardStandIn.
 */
package com.belrozo.videobox.login.fragment

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.LoginActivity
import com.belrozo.videobox.login.ZmAuthActivity
import com.belrozo.videobox.ptapp.PTAppProtos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import us.zoom.android.navigation.ZmNavigationHomeActivity
import us.zoom.proguard.LoginTypesListener
import us.zoom.proguard.MainBoardStandIn
import us.zoom.proguard.PTUIListener
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInScreensTest {

    /**
     * Builds a ZmAuthActivity ready for assertions. The pair 0/0 opens the password screen, 8/8
     * the one-time passcode screen and 16/16 the passkey screen, as the tests below use them.
     */
    private fun openAuth(supported: Int, default: Int): ZmAuthActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ZmAuthActivity::class.java)
            .putExtra("login_account", "ann@example.com").putExtra("login_sns_type", 100)
            .putExtra("support_login_type", supported).putExtra("support_default_type", default)
        return Robolectric.buildActivity(ZmAuthActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Runs every task queued on the main looper, so posted UI updates land before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun passwordSignInIsRefusedAndSaysWhy() {
        val auth = openAuth(0, 0)
        auth.findViewById<EditText>(R.id.txtPassword).setText("secret")
        auth.findViewById<View>(R.id.btnSignIn).performClick()
        idle()
        val error = auth.findViewById<TextView>(R.id.zmSignPassErrorMsgView)
        assertEquals(View.VISIBLE, error.visibility)
        // The refusal is shown in the password screen's inline error view.
        assertEquals("The account service is not available.", error.text.toString())
    }

    @Test
    fun oneTimeCodeScreenReportsTheCodeWasNotSentAndOffersResend() {
        val auth = openAuth(8, 8)
        // On opening, the passcode screen titles itself with the account from the intent and tries
        // to send a code. That failure is toasted, and resend stays offered.
        assertEquals("ann@example.com", auth.findViewById<TextView>(R.id.zmDisplayTitle).text.toString())
        assertEquals("The account service is not available.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.resend).visibility)
    }

    @Test
    fun passkeyOptionsErrorIsToasted() {
        val auth = openAuth(16, 16)
        val passkey = auth.supportFragmentManager.findFragmentByTag("PASSKEY_LOGIN") as ZmPasskeyLoginFragment
        // The result carries code 5 with a message, and the toast shows that message string as
        // given.
        passkey.onGetPasskeyAuthOptionsDone(PTAppProtos.PasskeyAssertionResultProto(5, "No passkey for this account"))
        assertEquals("No passkey for this account", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountEntryChecksTheEmailThenIsRefused() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        val entry = activity.findViewById<EditText>(R.id.edtUserName)
        entry.setText("not-an-email")
        activity.findViewById<View>(R.id.btnLoginZoom).performClick()
        idle()
        // The malformed address is rejected with the form's own error message.
        assertEquals("Enter a valid email address.", activity.findViewById<TextView>(R.id.errorMsgView).text.toString())

        entry.setText("ann@example.com")
        // Clicks closer than 500 ms (wall clock) to the last one are dropped.
        Thread.sleep(600)
        activity.findViewById<View>(R.id.btnLoginZoom).performClick()
        idle()
        // The valid address goes on to the account check, whose refusal is toasted.
        assertEquals("The account service is not available.", ShadowToast.getTextOfLatestToast())
        // The refusal ends the connecting state: no dialog covers the form.
        assertNull(activity.supportFragmentManager.findFragmentByTag("ConnectingDialog"))

        // The account's sign-in types, as the engine reports them to the listener the screen registered,
        // open the sign-in host on them.
        val listener = MainBoardStandIn.listeners("OnCheckLoginTypesListener").last() as LoginTypesListener
        // The 8 passed here must reappear as support_login_type in the started intent, along with
        // the account typed into the form.
        listener.onCheckLoginTypesDone(0, 8, 8, null)
        idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ZmAuthActivity::class.java.name, next.component?.className)
        assertEquals(8, next.getIntExtra("support_login_type", 0))
        assertEquals("ann@example.com", next.getStringExtra("login_account"))
    }

    // Once a sign-in is done, the SDK's navigation home opens.
    @Test
    fun finishedSignInOpensTheNavigationHome() {
        val auth = openAuth(0, 0)
        // handleLoginSuccess is not public, so it is called by reflection on the one sign-in
        // fragment in the host.
        val fragment = auth.supportFragmentManager.fragments.filterIsInstance<ZmBaseLoginFragment<*>>().single()
        ZmBaseLoginFragment::class.java.getDeclaredMethod("handleLoginSuccess").apply { isAccessible = true }.invoke(fragment)
        // The navigation home is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(ZmNavigationHomeActivity::class.java.name, started.component!!.className)
    }

    // A sign-in screen that was on the back stack, its view destroyed, still gets the sign-in result once back.
    @Test
    fun signInResultReachesTheScreenBackFromTheBackStack() {
        val auth = openAuth(0, 0)
        val fm = auth.supportFragmentManager
        // Replacing the sign-in fragment with an empty one on the back stack destroys its view.
        // Popping brings it back with a new view.
        fm.beginTransaction().replace(R.id.fragment_container, Fragment()).addToBackStack(null).commit()
        idle()
        fm.popBackStack()
        idle()
        // Only the registered listeners that are fragments of this host get the event, and any
        // other registered listener is skipped. Event 0 with result 5 must end in the visible
        // password error.
        MainBoardStandIn.listeners("PTUIListener").filter { it in fm.fragments }.forEach { (it as PTUIListener).onPTAppEvent(0, 5) }
        idle()
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.zmSignPassErrorMsgView).visibility)
    }
}
