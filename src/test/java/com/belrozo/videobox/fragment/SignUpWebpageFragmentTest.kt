/*
 * Opens the sign-up notice fragment with a birth date argument and checks the URL its WebView last
 * loaded. The right-hand button is expected to start SignupActivity carrying the same birth date
 * under ARG_BIRTH.
 */
package com.belrozo.videobox.fragment

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.belrozo.videobox.SignupActivity
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignUpWebpageFragmentTest {

    @Test
    fun noticeLoadsAndContinueOpensSignUpWithTheBirthDate() {
        // The "birth" value is the fragment argument that the continue button is expected to
        // forward.
        val args = android.os.Bundle().apply { putString("birth", "2000-01-02") }
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, Intent()
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, SignUpWebpageFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)).setup().get()
        // Idling lets the fragment load its page, so lastLoadedUrl is set when read.
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.findViewById<WebView>(R.id.webviewPage)
        // Robolectric's WebView shadow records the requested URL without fetching it, so only the
        // exact string is compared.
        assertEquals("https://meetings.example/docs/ko-ko/data-collection-notice.html?onlycontent=1", shadowOf(page).lastLoadedUrl)

        activity.findViewById<android.view.View>(R.id.viewRight).performClick()
        // nextStartedActivity returns the intent recorded for the click, which must target
        // SignupActivity with the birth date extra.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SignupActivity::class.java.name, next.component!!.className)
        assertEquals("2000-01-02", next.getStringExtra(SignupActivity.ARG_BIRTH))
    }
}
