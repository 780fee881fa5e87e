/*
 * Tests that a second reuse test bottom sheet, shown after the first one is dismissed, holds the
 * same web view instance as the first. showSheet opens a sheet with both reuse flags set and runs
 * the main looper. webViewOf finds the sheet's web view inside its webview_container. The first
 * sheet is also checked for its description text and for the URL its web view loaded.
 */
package us.zoom.unite.test

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnifyWebViewTestReuseBottomSheetFragmentTest {

    /**
     * Runs the main looper after show so that the sheet's commit and any posted loading are done
     * before the test reads its view.
     */
    private fun showSheet(activity: FragmentActivity): UnifyWebViewTestReuseBottomSheetFragment {
        val sheet = UnifyWebViewTestReuseBottomSheetFragment().apply {
            // Both flags are true. The description text checked below is expected to echo these
            // two values.
            arguments = UnifyWebViewTestReuseBottomSheetFragment.createArguments(reuseLogic = true, reuseWebView = true)
        }
        sheet.show(activity.supportFragmentManager, "reuse")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    private fun webViewOf(sheet: UnifyWebViewTestReuseBottomSheetFragment): ZmSafeWebView {
        // Depth-first search that returns the first ZmSafeWebView in child order; the !! below
        // fails when the container holds none.
        fun find(view: View): ZmSafeWebView? = view as? ZmSafeWebView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(sheet.requireView().findViewById(R.id.webview_container))!!
    }

    @Test
    fun aSecondSheetTakesOverTheFirstSheetsLogicAndItsPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = showSheet(activity)
        assertEquals("reuseLogic: true, reuseWebView: true",
            first.requireView().findViewById<TextView>(R.id.description).text.toString())
        val webView = webViewOf(first)
        // The shadow records the last URL given to the web view, so this checks what the page
        // loaded and not what it displays.
        assertEquals("https://testapps.example", shadowOf(webView).lastLoadedUrl)

        first.dismiss()
        // The dismissal has to finish before the second sheet is shown, so that the first sheet's
        // logic and page have been let go.
        shadowOf(Looper.getMainLooper()).idle()
        val second = showSheet(activity)
        assertSame(webView, webViewOf(second))
    }
}
