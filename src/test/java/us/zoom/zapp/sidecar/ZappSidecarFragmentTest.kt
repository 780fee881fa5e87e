/*
 * Tests the sidecar host's file chooser from start to finish. ZappSidecarHostFragment is launched
 * with cmd_open_type "launch", and the loading close button must then be visible. The page's
 * WebChromeClient is asked to show a file chooser, which must start an ACTION_CHOOSER activity for
 * a result. A result delivered with the file chooser request code must then reach the page's
 * ValueCallback as a one-element array.
 */
package us.zoom.zapp.sidecar

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.ConfigProvider
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZappSidecarFragmentTest {

    @Test
    fun pageFileChooserHandsTheChosenFileBackToThePage() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, ZappSidecarHostFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, Bundle().apply { putString("cmd_open_type", "launch") })
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.fragments.single() as ZappSidecarHostFragment
        val page = host.requireView()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.zm_zapp_loading_close).visibility)

        var chosen: Array<Uri>? = null
        // The web view must be the first child of zm_zapp_container; the cast fails otherwise.
        val webView = page.findViewById<android.view.ViewGroup>(R.id.zm_zapp_container).getChildAt(0) as ZmSafeWebView
        // Under the WebChromeClient contract, returning true means the app takes the request and
        // must later call the callback. The lambda stores what it is given in chosen.
        assertTrue(shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, ValueCallback { chosen = it }, null))
        // The chooser must be started for a result, since the host gets the chosen file back
        // through onActivityResult.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivityForResult.intent.action)

        val file = Uri.parse("content://files/report.pdf")
        @Suppress("DEPRECATION")
        host.onActivityResult(ConfigProvider.REQUEST_FILE_CHOOSER, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), chosen)
    }
}
