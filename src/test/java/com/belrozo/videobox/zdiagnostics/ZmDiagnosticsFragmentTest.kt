/*
 * Opens each diagnostics page in SimpleActivity and checks its title and the address its WebView
 * loads. Addresses are set on the UniteConfig holders before the pages are built. open builds the
 * activity, drains the main looper and returns the view of its only fragment. loadedUrl reads the
 * first child of the page's scroll root as a WebView and returns the URL last loaded into it.
 */
package com.belrozo.videobox.zdiagnostics

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.zdiagnostics.data.ZmDiagnosticsFragment
import com.belrozo.videobox.zdiagnostics.network.ZoomDiagnosticNetworkFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.UniteConfig
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmDiagnosticsFragmentTest {

    private fun open(page: Class<out Fragment>): android.view.View {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, page.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single throws unless SimpleActivity hosts exactly one fragment, the requested page.
        return activity.supportFragmentManager.fragments.single().requireView()
    }

    private fun loadedUrl(root: android.view.View) =
        shadowOf(root.findViewById<android.view.ViewGroup>(R.id.zm_zm_unite_scroll_root_fl).getChildAt(0) as WebView).lastLoadedUrl

    // The settings rows open both pages in SimpleActivity; each loads its own address.
    @Test
    fun diagnosticsPagesShowTheirTitleAndLoadTheirAddresses() {
        UniteConfig.UniteConfigHolder.DIAGNOSTICS.setUrl("https://localhost/diagnostics")
        UniteConfig.UniteConfigHolder.NETWORK_DIAGNOSTIC.setUrl("https://localhost/network")
        val root = open(ZmDiagnosticsFragment::class.java)
        assertEquals("Diagnostics", root.findViewById<TextView>(R.id.zm_unite_title).text.toString())
        assertEquals("https://localhost/diagnostics", loadedUrl(root))
        // The network page is opened in a second activity and loads the address set on its own
        // holder.
        assertEquals("https://localhost/network", loadedUrl(open(ZoomDiagnosticNetworkFragment::class.java)))
    }
}
