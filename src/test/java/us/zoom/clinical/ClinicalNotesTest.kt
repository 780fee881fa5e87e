/*
 * Robolectric tests for the clinical notes pages, each shown in a SimpleActivity through show. The
 * notes page class is found through ZmRouteTable from the CLINICAL_NOTES page value. Its web view
 * client takes over a load of an error-page URL and switches the page to its error view. The
 * metadata page starts hidden and becomes visible when CNoteConfEventMgr dispatches a show state
 * of true.
 */
package us.zoom.clinical

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.TextView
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
import us.zoom.clinical.notes.metadata.ui.multitask.CNoteMultiTaskFragment
import us.zoom.clinical.notes.metadata.viewmodel.CNoteConfEventMgr
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.module.api.navigation.ExportablePageEnum
import us.zoom.proguard.ZmRouteTable
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ClinicalNotesTest {

    /**
     * Puts the fragment class name and the args into the intent, then idles so the page has
     * finished setting up before it is inspected.
     */
    private fun show(fragmentClass: String, args: Bundle? = null): SimpleActivity {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, fragmentClass).putExtra(SimpleActivity.EXTRA_ARGS, args)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun notesPageShowsItsTitleAndTurnsToTheErrorViewWhenThePageGoesToItsErrorPage() {
        // The page value is first turned into a path with replacePath, then looked up. The !!
        // fails if no class is routed there.
        val page = ZmRouteTable.classFor(ZmRouteTable.replacePath(ExportablePageEnum.CLINICAL_NOTES.uiVal))!!
        // The activity must hold exactly one fragment, the notes page.
        val view = show(page.name, Bundle()).supportFragmentManager.fragments.single().requireView()
        val title = view.findViewById<TextView>(R.id.zm_unite_title)
        assertEquals("Clinical notes", title.text.toString())
        assertEquals(View.VISIBLE, title.visibility)

        // The web view is the first child of the scroll root.
        val webView = view.findViewById<ViewGroup>(R.id.zm_zm_unite_scroll_root_fl).getChildAt(0) as ZmSafeWebView
        val request = object : WebResourceRequest {
            // The URL path ends in /clinical/client/error and has an errorCode query, which marks
            // it as the page's error page.
            override fun getUrl() = Uri.parse("https://notes.example.com/clinical/client/error?errorCode=403")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the client handles the load itself rather than letting the web view load the
        // URL.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.zm_unite_error_view).visibility)
        // The error view replaces the web content and shows its own title.
        assertEquals("Clinical notes could not be loaded", view.findViewById<TextView>(R.id.zm_unite_error_title).text.toString())
    }

    @Test
    fun metadataPageShowsItsTopBarAndAppearsWhenTheMeetingAsksForIt() {
        val activity = show(CNoteMultiTaskFragment::class.java.name)
        val root = activity.supportFragmentManager.fragments.single().requireView() as ViewGroup
        // The second child of the page's root is the part that the meeting shows and hides.
        val page = root.getChildAt(1)
        assertEquals(View.GONE, page.visibility)
        // The top bar title is searched for anywhere in the window, not under a particular view.
        assertTrue(activity.window.decorView.findViewsWithText("Clinical notes details"))

        // A show state of true makes the hidden part visible once the main looper has run.
        CNoteConfEventMgr.dispatchShowState(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.visibility)
    }

    /**
     * Collects every view under this one whose text matches, and returns whether there was at
     * least one.
     */
    private fun View.findViewsWithText(text: String): Boolean =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
}
