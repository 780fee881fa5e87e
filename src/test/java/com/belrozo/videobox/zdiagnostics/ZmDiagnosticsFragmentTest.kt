package com.belrozo.videobox.zdiagnostics

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.zdiagnostics.data.ZmDiagnosticsFragment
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

    @Test
    fun diagnosticsPageShowsItsTitleAndLoadsTheDiagnosticsAddress() {
        UniteConfig.UniteConfigHolder.DIAGNOSTICS.setUrl("https://localhost/diagnostics")
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, ZmDiagnosticsFragment::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.fragments.single() as Fragment
        val root = fragment.requireView()
        assertEquals("Diagnostics", root.findViewById<TextView>(R.id.zm_unite_title).text.toString())
        val webView = root.findViewById<android.view.ViewGroup>(R.id.zm_zm_unite_scroll_root_fl).getChildAt(0) as WebView
        assertEquals("https://localhost/diagnostics", shadowOf(webView).lastLoadedUrl)
    }
}
