/*
 * Resolves one course content entry to a link and shows it in the way that suits it. YouTube
 * videos play in an embedded WebView player, Drive files open in Drive's preview page, PDFs are
 * handed to PdfViewerActivity, and any other link is reachable only through an external-open
 * button. onCreate reads the ids from the intent, loadCourseContent fetches the course and picks
 * out the entry's link, and openUrl chooses the branch. openUrl also sets sourceUrl, which the
 * external-open button reads later. For YouTube, OverlayWebViewClient injects scripts after each
 * page load and blocks navigation away from embed pages, while ConsoleLogClient passes the overlay
 * script's tagged console lines to logcat.
 */
package com.garrabex.features.ui.opencontent

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.OpenContentBinding
import app.update.ScreenSecurity
import com.garrabex.core.AppBootstrap
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.live.LiveSessionActivity
import com.garrabex.features.ui.player.PdfViewerActivity
import kotlinx.coroutines.launch
import kotlin.text.Regex

/**
 * Displays "open content" links: YouTube links play in an embedded player, Drive files open in
 * Drive's preview page and PDFs in the in-app PDF viewer; anything else can only be opened
 * outside the app.
 */
@Suppress("SetJavaScriptEnabled")
class OpenContentActivity : AppCompatActivity() {

    private lateinit var binding: OpenContentBinding
    /**
     * The link chosen by openUrl; it stays null until a content entry has been resolved, and while
     * null, openExternally does nothing.
     */
    private var sourceUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenSecurity.blockScreenshots(this)
        binding = OpenContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Falls back to an empty title; loadCourseContent may replace it with the content's own
        // name.
        supportActionBar?.title = intent.getStringExtra("extra_title") ?: ""

        binding.openExternallyButton.setOnClickListener { openExternally() }

        // The content is looked up by course id and content id; without both there is
        // nothing to show.
        val courseId = intent.getStringExtra("extra_course_id")?.takeIf { it.isNotBlank() }
        // -1 is the default when the extra is absent, and the check below treats any id of zero or
        // less as missing, so an absent id and an explicit 0 both end at the unavailable message.
        val contentId = intent.getIntExtra("extra_course_content_id", -1)
        if (courseId != null && contentId > 0) {
            loadCourseContent(courseId, contentId)
        } else {
            showMessage(getString(R.string.open_content_unavailable))
        }
    }

    /** Re-fetches [courseId] and reads the content entry's native open-content link. */
    private fun loadCourseContent(courseId: String, contentId: Int) {
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // SafeCall turns the request into an ApiResult; on Loading nothing changes, so the
            // spinner stays visible.
            when (val result = SafeCall.call { NetworkModule.api.getStudentCourse(courseId) }) {
                is ApiResult.Success -> {
                    // Searches the contents of every section in order and takes the first entry
                    // whose id equals contentId; null sections or content lists count as empty, so
                    // a course without that entry yields null details and the no-link message.
                    val details = result.data
                        ?.sections.orEmpty()
                        .flatMap { it.contents.orEmpty() }
                        .firstOrNull { it.id == contentId }
                        ?.openContentDetails
                    val url = details?.resolvedUrl()
                    if (url.isNullOrBlank()) {
                        showMessage(getString(R.string.open_content_no_link))
                        return@launch
                    }
                    // Show the content's own name as the title when it has one.
                    details?.name?.takeIf { it.isNotBlank() }?.let { supportActionBar?.title = it }
                    // The title is set before this call because the PDF branch passes the current
                    // toolbar title on to the viewer.
                    openUrl(url)
                }
                is ApiResult.ApiResultError -> showMessage(result.message)
                ApiResult.Loading -> {}
            }
        }
    }

    /**
     * Stores the link for the external-open button, then takes the first case that matches, in
     * this order: YouTube id, Drive file, .pdf path, external only. A Drive link whose path ends
     * in .pdf therefore opens in the Drive preview, since that case is checked first.
     */
    private fun openUrl(url: String) {
        sourceUrl = url
        val youtubeId = LiveSessionActivity.extractVideoId(url)
        val drivePreview = toDrivePreviewUrl(url)
        when {
            // YouTube links play in the embedded player.
            youtubeId != null -> loadYoutubeEmbed(youtubeId)
            // Drive files open in Drive's own preview page.
            drivePreview != null -> loadDrivePreview(drivePreview)
            // PDF links go to the in-app PDF viewer.
            isPdfUrl(url) -> {
                startActivity(
                    Intent(this, PdfViewerActivity::class.java)
                        .putExtra("extra_direct_url", url)
                        .putExtra("extra_title", supportActionBar?.title?.toString()),
                )
                // Finishing removes this screen from the back stack, so leaving the PDF viewer
                // does not return to an empty page.
                finish()
            }
            // Anything else can only be opened outside the app.
            else -> {
                binding.loadingProgress.visibility = View.GONE
                // With nothing loaded in the WebView, this button is the only way to view the
                // link.
                binding.openExternallyButton.visibility = View.VISIBLE
                showMessage(getString(R.string.open_content_external_only))
            }
        }
    }

    /** Rewrites Drive file links to their /preview page. */
    private fun toDrivePreviewUrl(url: String): String? =
        driveLinkPattern.find(url)?.groupValues?.get(1)?.let { fileId ->
            "https://drive.google.com/file/d/$fileId/preview"
        }

    private fun isPdfUrl(url: String): Boolean {
        val path = url.substringBefore('?').substringBefore('#')
        return path.endsWith(".pdf", ignoreCase = true)
    }

    /**
     * No OverlayWebViewClient is attached on this path, so the YouTube scripts are not injected
     * into Drive pages; zoom works by pinch, with the on-screen zoom buttons hidden.
     */
    private fun loadDrivePreview(url: String) {
        @Suppress("SetJavaScriptEnabled")
        with(binding.contentWebView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        binding.contentWebView.webChromeClient = WebChromeClient()
        binding.contentWebView.loadUrl(url)
        binding.loadingProgress.visibility = View.GONE
    }

    private fun openExternally() {
        // Does nothing before a link has been resolved.
        val url = sourceUrl ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // Reached when no installed app handles the link.
            showMessage(getString(R.string.open_content_unavailable))
        }
    }

    @Suppress("SetJavaScriptEnabled")
    private fun loadYoutubeEmbed(videoId: String) {
        with(binding.contentWebView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Lets the embed start playback without a tap inside the page.
            mediaPlaybackRequiresUserGesture = false
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        binding.contentWebView.webChromeClient = ConsoleLogClient()
        binding.contentWebView.webViewClient = OverlayWebViewClient()
        val embedUrl =
            "https://www.youtube.com/embed/$videoId?playsinline=1&rel=0&modestbranding=1"
        // The Referer header from AppBootstrap goes only with this top-level request, as WebView
        // does not add extra headers to later subresource requests.
        binding.contentWebView.loadUrl(embedUrl, mapOf("Referer" to AppBootstrap.referer))
        binding.loadingProgress.visibility = View.GONE
    }

    /**
     * Hides the WebView and the spinner and shows the text instead; every failure and the
     * external-only case end here.
     */
    private fun showMessage(message: String) {
        binding.loadingProgress.visibility = View.GONE
        binding.contentWebView.visibility = View.GONE
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Navigating to a blank page before destroy unloads the embed, which stops its playback
        // and the overlay script's timer.
        binding.contentWebView.loadUrl("about:blank")
        binding.contentWebView.destroy()
    }

    /** Forwards the overlay diagnostic console lines to logcat. */
    private class ConsoleLogClient : WebChromeClient() {
        /**
         * Only lines carrying the overlay script's OPENCONTENT_OVERLAY prefix reach logcat; every
         * message is still passed on to the default handling.
         */
        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            val text = message?.message() ?: ""
            if (text.contains("OPENCONTENT_OVERLAY")) {
                Log.d("OpenContent", text)
            }
            return super.onConsoleMessage(message)
        }
    }

    /**
     * Injects the player scripts after each page load and keeps navigation inside
     * YouTube embeds.
     */
    private class OverlayWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every finished page, so each new embed document gets the scripts again;
            // LiveSessionActivity's two scripts run before the overlay script.
            view?.evaluateJavascript(LiveSessionActivity.settingsScript, null)
            view?.evaluateJavascript(LiveSessionActivity.brandingScript, null)
            view?.evaluateJavascript(overlayScript, null)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            // Returning false lets the WebView load the URL itself, while true cancels it; a
            // request without a URL is allowed.
            val uri = request?.url ?: return false
            val isEmbed = uri.host?.endsWith("youtube.com", ignoreCase = true) == true &&
                uri.path?.contains("/embed") == true
            return !isEmbed
        }
    }

    /**
     * Holds the Drive pattern and the overlay script. The script hides link-like elements twice
     * over, through an injected stylesheet and through inline styles that a MutationObserver
     * reapplies on each DOM change. Every 5 seconds it logs up to 25 visible elements of at least
     * 40 by 20 pixels, with class, href and text truncated.
     */
    companion object {
        /** Matches https://drive.google.com/file/d/<fileId>/view and friends. */
        private val driveLinkPattern =
            Regex("""drive\.google\.com/file/d/([A-Za-z0-9_-]+)""")

        /**
         * Hides every element of the embedded player that links out of the video and logs
         * what is still visible on top of it.
         */
        private const val overlayScript = """(function() {
  // Matched on what these elements ARE (links out of the video) rather than what they are
  // called. The previous attempt listed ytp-* classes and failed twice: this WebView gets
  // YouTube's MOBILE player, whose classes are ytm*, so most ytp-* selectors simply do not
  // exist in this document.
  //
  // An end-screen card is an anchor wrapping a thumbnail, and its href is RELATIVE
  // ("/watch?v=…", "/playlist?list=…", "/channel/…"). That is why the existing
  // a[href*="youtube.com"] rule never touched them — there is no host in the attribute to
  // match. Every anchor inside a player embed is a way out of it, so the rule is simply:
  // no links. The "i" flag makes the class checks case-insensitive, so ytm/Ytp casing
  // variants are covered too.
  var sel = 'a[href^="/"], a[href*="/watch"], a[href*="/playlist"],' +
            'a[href*="/channel"], a[href*="/user/"], a[href*="/c/"],' +
            'a[href*="youtube.com"], a[href*="youtu.be"],' +
            '[class*="endscreen" i], [class*="ce-element" i], [class*="ce-covering" i],' +
            '[class*="ce-expanding" i], [class*="videowall" i],' +
            '[class*="pause-overlay" i], [class*="suggestion" i],' +
            '[class*="related" i], [class*="more-videos" i],' +
            '[class*="watermark" i], [class*="channelthumbnail" i],' +
            '[class*="channel-avatar" i]';

  var style = document.createElement('style');
  style.textContent = sel + ' { display: none !important; }';
  (document.head || document.documentElement).appendChild(style);

  function sweep() {
    document.querySelectorAll(sel).forEach(function(el) {
      el.style.setProperty('display', 'none', 'important');
    });
  }
  sweep();
  new MutationObserver(sweep).observe(
    document.documentElement, { childList: true, subtree: true }
  );

  // Diagnostic, reported to logcat via console (see the WebChromeClient below).
  //
  // Two rounds of inferring class names from screenshots have now missed, so this reports
  // what the player ACTUALLY renders on top of the video: every visible element with a
  // link, an image or a class, once the overlays exist. If anything is still on screen,
  // one logcat line is enough to write an exact selector instead of a third guess.
  setInterval(function() {
    var out = [];
    document.querySelectorAll('a, img, button, [class]').forEach(function(el) {
      var box = el.getBoundingClientRect();
      if (box.width < 40 || box.height < 20) return;   // ignore slivers and icons
      if (getComputedStyle(el).display === 'none') return;
      out.push({
        tag: el.tagName,
        cls: (el.className || '').toString().slice(0, 60),
        href: (el.getAttribute('href') || '').slice(0, 50),
        txt: (el.textContent || '').trim().slice(0, 25)
      });
    });
    if (out.length) console.log('OPENCONTENT_OVERLAY ' + JSON.stringify(out.slice(0, 25)));
  }, 5000);
})();"""
    }
}
