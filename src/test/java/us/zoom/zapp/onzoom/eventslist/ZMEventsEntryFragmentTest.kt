/*
 * Tests that ZMEventsEntryFragment, opened for "InPerson" events, shows its title bar chevron and
 * loads the events list as soon as it is first shown. The web domain is set first, then the
 * fragment is launched in SimpleActivity with its type argument. The page's web view is found by a
 * depth-first search. The shadow's last loaded URL must be the domain's events path with
 * type=in_person.
 */
package us.zoom.zapp.onzoom.eventslist

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.EventsEntryLogic
import us.zoom.proguard.WebDomainProvider
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZMEventsEntryFragmentTest {

    @Test
    fun inPersonEventsShowTheirTitleBarAndLoadTheListOnFirstShow() {
        // The domain is set before the activity is built, because the URL asserted at the end
        // begins with it.
        WebDomainProvider.setWebDomain("https://localhost/")
        // The "InPerson" type is expected to become the in_person query value in the loaded URL.
        val args = Bundle().apply { putString(EventsEntryLogic.ARG_TYPE, "InPerson") }
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, ZMEventsEntryFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        // Idling the looper lets the first load run before the URL is read.
        shadowOf(Looper.getMainLooper()).idle()

        val page = (activity.supportFragmentManager.fragments.single() as ZMEventsEntryFragment).requireView()
        assertNotNull(page.findViewById<View>(R.id.ze_btn_chevron))
        // Returns the first ZmSafeWebView in child order, or null. A null here would make shadowOf
        // fail rather than the URL check.
        fun webView(view: View): ZmSafeWebView? = view as? ZmSafeWebView
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        assertEquals("https://localhost/events?type=in_person", shadowOf(webView(page)).lastLoadedUrl)
    }
}
