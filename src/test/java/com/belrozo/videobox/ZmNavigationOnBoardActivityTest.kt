/*
 * Drives the onboarding launch end to end under Robolectric. A plain host activity calls the
 * static launch helper, and the test reads back the intent that was started for a result. It then
 * builds the onboarding activity from that same intent and checks three things: the launch bundle
 * reaches the hosted fragment as its arguments, the title renders, and tapping continue finishes
 * with RESULT_OK.
 */
package com.belrozo.videobox

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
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

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmNavigationOnBoardActivityTest {

    @Test
    fun launchOpensTheOnboardingScreenWithItsArguments() {
        // SimpleActivity needs a fragment class name in its extras; a bare Fragment gives it empty
        // content, so launch has a live activity to start from.
        val host = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)).setup().get()
        ZmNavigationOnBoardActivity.launch(host, Bundle().apply { putString("from", "tabs") }, 7)

        // The request code 7 handed to launch must come back unchanged on the started-for-result
        // record.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        assertEquals(ZmNavigationOnBoardActivity::class.java.name, started.intent.component!!.className)
        // The captured intent is reused rather than a fresh one, which is what carries the "from"
        // bundle into the new activity.
        val onboarding = Robolectric.buildActivity(ZmNavigationOnBoardActivity::class.java, started.intent).setup().get()
        val shown = onboarding.supportFragmentManager.fragments.single()
        assertTrue(shown is ZmNavigationOnBoardFragment)
        assertEquals("tabs", shown.requireArguments().getString("from"))
        assertEquals("Your new navigation bar", onboarding.findViewById<TextView>(R.id.onboardTitle).text.toString())
        // One click is expected to both set RESULT_OK and finish; neither check idles the looper
        // first.
        onboarding.findViewById<View>(R.id.onboardContinue).performClick()
        assertTrue(onboarding.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
    }
}
