/*
 * Follows the exported hub path through the route table to its fragment class. It opens that
 * fragment in a plain host activity with a URL and an app type. It then checks what the page's
 * safe web view loaded: the URL, two device headers and the user-agent suffix. Finally, a back
 * press with no web history must finish the activity.
 */
package us.zoom.docs

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import com.belrozo.videobox.SimpleActivity
import us.zoom.docs.hub.HubFragment
import us.zoom.docs.service.DocsAppType
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.module.api.navigation.ExportablePageEnum
import us.zoom.proguard.ZmRouteTable
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class DocsPagesTest {

    @Test
    fun exportedHubPathOpensTheHubPageWhichLoadsItsUrlAndClosesOnBack() {
        // The exported page value is mapped to a route path, which the route table then resolves
        // to a fragment class.
        val route = ZmRouteTable.replacePath(ExportablePageEnum.HUB.uiVal)
        assertEquals("/hub/fragment/main", route)
        val page = ZmRouteTable.classFor(route)!!
        assertEquals(HubFragment::class.java, page)

        // The page reads its URL and its app type, and the app type is passed as the enum's
        // ordinal.
        val args = Bundle().apply {
            putString("url", "https://docs.example.com/hub")
            putInt("app_type", DocsAppType.Hub.ordinal)
        }
        // The host activity builds the fragment named by its class name and hands it these
        // arguments.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, page.name).putExtra(SimpleActivity.EXTRA_ARGS, args)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The hub fragment must be the activity's only fragment.
        val fragment = activity.supportFragmentManager.fragments.single() as HubFragment
        // The web view is expected as the first child of the page's scroll root layout.
        val webView = fragment.requireView().findViewById<android.view.ViewGroup>(R.id.zm_zm_unite_scroll_root_fl).getChildAt(0) as ZmSafeWebView
        val shadow = shadowOf(webView)
        // Robolectric's shadow keeps the URL and extra headers of the last loadUrl call.
        assertEquals("https://docs.example.com/hub", shadow.lastLoadedUrl)
        assertEquals("android", shadow.lastAdditionalHttpHeaders["deviceOs"])
        assertEquals("phone", shadow.lastAdditionalHttpHeaders["deviceType"])
        assertTrue(webView.settings.userAgentString.endsWith(" ZoomHubClient/1.0.0"))

        // Without history to go back through, back closes the page.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
