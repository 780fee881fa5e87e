/*
 * Runs the terms-of-service screen inside SimpleActivity under Robolectric. It checks that the
 * screen loads the terms page under the configured web domain and that its back button finishes
 * the activity. The main looper is drained after setup and after the click, so posted work runs
 * before each assertion.
 */
package com.belrozo.videobox.fragment

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.view.ViewGroup
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.WebDomainProvider
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class TermsOfServiceFragmentTest {

    @Test
    fun termsPageLoadsTheDomainsTermsAndBackCloses() {
        WebDomainProvider.setWebDomain("https://localhost/")
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, TermsOfServiceFragment::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.findViewById<ViewGroup>(R.id.webviewPage)
        // The WebView is read as the first child of the webviewPage container, and its shadow
        // records the last URL handed to it.
        assertEquals("https://localhost/terms", shadowOf(page.getChildAt(0) as WebView).lastLoadedUrl)
        activity.findViewById<android.view.View>(R.id.btnBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
