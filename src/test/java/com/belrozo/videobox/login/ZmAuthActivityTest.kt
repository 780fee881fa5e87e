/*
 * Drives the sign-in host from its public show entry point. The intent that show started from the
 * caller activity is captured and used to build ZmAuthActivity, and its fragment manager is then
 * queried by tag. The test walks forward from the password screen to the sign-in type selector and
 * back again. The first back press pops the selector, and the second finishes the activity.
 */
package com.belrozo.videobox.login

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmAuthActivityTest {

    @Test
    fun showOpensThePasswordScreenAndTheSelectorGoesBackToIt() {
        val caller = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        // One-time passcode (8) is supported besides the password; the default type (0) is none of them.
        ZmAuthActivity.show(caller, 100, 8, 0, "ann@example.com", null)
        // The intent that show started is taken from the caller's shadow, so the host is built
        // with exactly the extras show put on it.
        val intent: Intent = shadowOf(caller).nextStartedActivity
        val auth = Robolectric.buildActivity(ZmAuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fm = auth.supportFragmentManager
        assertTrue(fm.findFragmentByTag("PASSWORD_LOGIN")!!.isAdded)
        val tryAnotherWay = auth.findViewById<View>(R.id.btnTryAnotherWay)
        assertEquals(View.VISIBLE, tryAnotherWay.visibility)

        tryAnotherWay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = fm.findFragmentByTag("LOGIN_SELECTOR")!!.requireView().findViewById<RecyclerView>(R.id.loginTypeList)
        // Two rows are expected, matching the password plus the one-time passcode named in the
        // show call.
        assertEquals(2, list.adapter!!.itemCount)

        auth.findViewById<View>(R.id.btnBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first back press only pops the selector, so the host stays open and the password
        // screen is visible again.
        assertNull(fm.findFragmentByTag("LOGIN_SELECTOR"))
        assertTrue(fm.findFragmentByTag("PASSWORD_LOGIN")!!.isVisible)
        assertFalse(auth.isFinishing)

        auth.findViewById<View>(R.id.btnBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(auth.isFinishing)
    }
}
