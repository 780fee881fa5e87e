/*
 * Checks that the new-window fragment finishes its activity when a close event arrives for the web
 * view id it was given. A UnifyWebView's inner WebView is registered under "w1", and the fragment
 * is started in SimpleActivity with that id in its arguments. Sending a close event for "w1" must
 * then finish the activity. The registration is removed at the end.
 */
package us.zoom.unite.delegate

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.unify.webview.UnifyWebView
import us.zoom.unite.jni.WebViewRegistry

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmUnifyWebViewNewWindowTest {

    @Test
    fun closeEventForItsWebViewClosesTheWindow() {
        val webView = UnifyWebView(ApplicationProvider.getApplicationContext())
        // !! fails the test if the UnifyWebView has no inner WebView. The last two registration
        // arguments are left null.
        WebViewRegistry.getInstance().register("w1", webView.getWebView()!!, null, null)
        val intent = Intent()
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, ZmUnifyWebViewNewWindow::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, Bundle().apply { putString(ZmUnifyWebViewNewWindow.KEY_WEBVIEW_ID, "w1") })
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The activity must still be open before any event is sent.
        assertFalse(activity.isFinishing)

        ZmUniteEventChannels.sendCloseEvent("w1")
        // Idling runs any delivery that the close event posted to the main looper before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        WebViewRegistry.getInstance().unregister("w1")
    }
}
