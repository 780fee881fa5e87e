/*
 * Loads one live class by its course-content id and sends it to the matching player: an HLS stream
 * in a Media3 ExoPlayer, a YouTube embed in a WebView, a Zoom join, or an external browser link.
 * loadLiveSession fetches the session, shows its state label, then takes a course lease through
 * PlaybackSessionManager before any content starts. The lease controller's blocked callback and
 * the dialogs it raises can take the lease back for this device and rerun the whole load. A
 * successful YouTube join sets hasActiveLease, which the stop and destroy path reads to send one
 * leave call. Lifecycle callbacks pause and resume both players, and onDestroy releases the
 * player, the controller and both WebViews.
 */
package com.garrabex.features.ui.live

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import com.garrabex.core.AppBootstrap
import com.garrabex.core.data.model.DeviceLockStatus
import com.garrabex.core.data.model.LiveSessionItem
import com.garrabex.core.data.model.YouTubeJoinRequest
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SessionManager
import com.garrabex.features.R
import com.garrabex.features.ui.player.PlaybackSessionManager
import com.garrabex.features.ui.player.PlaybackState
import app.ui.binding.LiveSessionBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.DeviceInfo
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.ui.player.PlayerControlsHelper
import app.update.ScreenSecurity

class LiveSessionActivity : AppCompatActivity() {

    private lateinit var binding: LiveSessionBinding
    /**
     * Set only after the session fetch succeeds. releaseLeaseOnStop reads its liveSessionId to
     * know which live session to leave.
     */
    private var currentItem: LiveSessionItem? = null
    private var player: ExoPlayer? = null
    /**
     * Stays null until acquireCourseLease finds a matching course access. Every lifecycle call
     * goes through ?., so screens without a lease skip the lease handling.
     */
    private var playbackController: PlaybackSessionManager? = null

    /**
     * Becomes true only after a successful YouTube join. releaseLeaseOnStop clears it before the
     * leave request goes out, so each join gets at most one leave.
     */
    private var hasActiveLease = false

    /**
     * Holds -1 when the extra is missing. onCreate stops on any value of zero or below before any
     * network call.
     */
    private var courseContentId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenSecurity.blockScreenshots(this)

        binding = LiveSessionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        courseContentId = intent.getIntExtra(EXTRA_COURSE_CONTENT_ID, -1)
        // Shows the title from the intent at once. loadLiveSession replaces it with item.title and
        // falls back to this same extra when that is null.
        supportActionBar?.title = intent.getStringExtra(EXTRA_TITLE)

        // An early return here leaves the chat button unwired and sends no request, so only the
        // message is shown.
        if (courseContentId <= 0) {
            showStatusMessage(getString(R.string.live_unavailable))
            return
        }

        binding.chatToggleButton.setOnClickListener { showChatComingSoon() }

        loadLiveSession()
    }

    /**
     * Also runs again from requestLease after the lease is forced to this device. Each run takes
     * the lease again and builds a new controller.
     */
    private fun loadLiveSession() {
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // SafeCall turns the request into an ApiResult. Anything but a Success with non-null
            // data goes to the error branch, which shows the server message for an ApiResultError
            // and the generic text otherwise.
            val result = SafeCall.call { NetworkModule.api.getLiveSession(courseContentId) }
            val item = (result as? ApiResult.Success)?.data
            if (item == null) {
                binding.loadingProgress.visibility = View.GONE
                showStatusMessage((result as? ApiResult.ApiResultError)?.message
                    ?: getString(R.string.live_unavailable))
                return@launch
            }

            currentItem = item
            supportActionBar?.title = item.title ?: intent.getStringExtra(EXTRA_TITLE)
            bindStateLabel(item)

            // An ended session stops before the lease step, so neither a lease nor a join is
            // attempted.
            if (item.hasEnded()) {
                binding.loadingProgress.visibility = View.GONE
                showStatusMessage(getString(R.string.live_session_ended))
                return@launch
            }

            // The course lease is taken before any content type starts playing.
            if (acquireCourseLease(item)) return@launch

            // Routing order: Zoom items go to the Zoom join, and every other non-YouTube item
            // opens its joinUrl outside the app and closes this screen. With a null joinUrl the
            // screen just closes.
            if (!item.isYouTube) {
                if (item.isZoom) {
                    joinZoomMeeting(item)
                    return@launch
                }
                binding.loadingProgress.visibility = View.GONE
                item.joinUrl?.let { openInBrowser(it) }
                finish()
                return@launch
            }

            // The join endpoint answers with either an HLS stream URL or a YouTube video reference.
            val joinResult = joinYouTubeLive(item)
            // Any Success sets the flag, even one with blank data. Such a join still gets its
            // leave call when the screen finishes.
            if (joinResult is ApiResult.Success) {
                hasActiveLease = true
            }
            // A null joinResult means there was no session id or the session was not joinable. It
            // falls to the else branch, just like a failed join.
            if (joinResult is ApiResult.Success && !joinResult.data.isNullOrBlank()) {
                val resolved = joinResult.data.trim()
                // Live stream → play HLS natively.
                // Anything else → resolve a video ID for the WebView embed.
                if (resolved.endsWith(".m3u8", ignoreCase = true)) {
                    playHlsStream(resolved)
                } else {
                    // The join data may be a bare id or a YouTube URL. When it yields no id, the
                    // item's own playable URL is tried next.
                    val videoId = extractVideoId(resolved)
                        ?: extractVideoId(item.playableYouTubeUrl())
                    if (videoId == null) {
                        binding.loadingProgress.visibility = View.GONE
                        showStatusMessage(getString(R.string.live_unavailable))
                        return@launch
                    }
                    loadEmbedPlayer(videoId)
                }
            } else {
                // Codes 400 and 404 stop here with the server's message. Other codes, network
                // failures and a null joinResult fall back to the item's own YouTube URL.
                if (joinResult is ApiResult.ApiResultError && joinResult.code in unplayableErrorCodes) {
                    binding.loadingProgress.visibility = View.GONE
                    showStatusMessage(joinResult.message)
                    return@launch
                }
                val videoId = extractVideoId(item.playableYouTubeUrl())
                if (videoId == null) {
                    binding.loadingProgress.visibility = View.GONE
                    showStatusMessage((joinResult as? ApiResult.ApiResultError)?.message
                        ?: getString(R.string.live_unavailable))
                    return@launch
                }
                loadEmbedPlayer(videoId)
            }

            // Only paths that reached a player make the chat button visible. Every early return
            // leaves it in its layout state.
            binding.chatToggleButton.visibility = View.VISIBLE
        }
    }

    /**
     * runCatching swallows any failure to start the intent, such as no app handling the URI. The
     * caller finishes the screen either way.
     */
    private fun openInBrowser(url: String) {
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadEmbedPlayer(videoId: String) {
        // JavaScript is needed for both the embed and the injected scripts. Turning off the
        // user-gesture requirement lets autoplay=1 start without a tap.
        binding.playerWebView.settings.apply {
            @Suppress("DEPRECATION") javaScriptEnabled = true
            @Suppress("DEPRECATION") domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        binding.playerWebView.webChromeClient = WebChromeClient()
        binding.playerWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hide YouTube branding and the settings/share menu items in the embed.
                view?.evaluateJavascript(brandingScript, null)
                view?.evaluateJavascript(settingsScript, null)
                // Once the embed has settled, log the visible player chrome elements.
                view?.postDelayed({
                    view.evaluateJavascript(controlsScript) { out ->
                        Log.d("LiveSession", "player chrome: $out")
                    }
                }, 4000)
            }
            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load the URL and true cancels it. A request
                // with no URL is allowed.
                val url = request?.url ?: return false
                val host = url.host
                // Allow navigation only within youtube.com for the embed;
                // block any new-tab or external navigation
                return !(host != null && host.endsWith("youtube.com", ignoreCase = true) &&
                    url.path?.contains("/embed") == true)
            }
        }
        val embedUrl = "https://www.youtube.com/embed/$videoId" +
            "?autoplay=1&playsinline=1&rel=0&modestbranding=1"
        // The second argument adds a Referer header set to the app's base URL on this first
        // request.
        binding.playerWebView.loadUrl(
            embedUrl,
            mapOf("Referer" to AppBootstrap.baseUrl())
        )
        // The spinner is hidden as soon as loading starts, not when the page finishes.
        binding.loadingProgress.visibility = View.GONE
    }

    companion object {
        /**
         * These keys are private, so only code in this class can name them when building the
         * intent.
         */
        private const val EXTRA_COURSE_CONTENT_ID = "extra_course_content_id"
        private const val EXTRA_TITLE = "extra_title"

        // Kill switch for the Zoom join; while false the screen only shows a disabled notice.
        private val zoomEnabled = true

        // Hides YouTube links, the logo, title, share/copy-link items and the watermark in the embed.
        val brandingScript = """(function() {
  // The YouTube logo in the control bar. Targeted as "a link that navigates to YouTube"
  // rather than by class: its class (ytSpecButtonShapeNextHost) belongs to a generic button
  // component the player also uses for controls we must keep, like fullscreen, so hiding by
  // that class risks taking the controls with it. The play/fullscreen controls are <button>
  // elements with no href, so an href/label match cannot touch them.
  var sel = 'a[href*="youtube.com"], a[href*="youtu.be"],' +
            'a[aria-label*="youtube" i], [class*="ytp-youtube-button"],' +
            '[class*="ytmVideoInfo"], [class*="ytmChannel"],' +
            '[class*="ytp-chrome-top"], [class*="ytp-title"],' +
            '[class*="ytp-share"], [class*="ytp-copylink"],' +
            '[class*="ytp-watermark"], [class*="ytp-pause-overlay"],' +
            'button[aria-label*="share" i], a[aria-label*="share" i],' +
            'button[aria-label*="copy link" i], a[aria-label*="channel" i]';
  var s = document.createElement('style');
  s.textContent = sel + ' { display: none !important; }';
  (document.head || document.documentElement).appendChild(s);

  var ticks = 0;
  var t = setInterval(function() {
    document.querySelectorAll(sel).forEach(function(el) {
      el.style.setProperty('display', 'none', 'important');
    });
    if (++ticks > 20) clearInterval(t);
  }, 500);
})();"""

        // Hides the settings/more-options buttons and menu rows such as copy link, share and report.
        val settingsScript = """(function() {
  var BUTTONS = '[class*="ytp-settings-button"], [aria-label*="setting" i],' +
                '[title*="setting" i], [aria-label*="more option" i],' +
                '[title*="more option" i]';
  var BLOCKED = ['more option', 'copy video url', 'copy embed code', 'copy link',
                 'copy debug info', 'troubleshoot playback', 'stats for nerds',
                 'stable volume', 'loop', 'share', 'watch on youtube', 'report'];

  var style = document.createElement('style');
  style.textContent = BUTTONS + ' { display: none !important; }';
  (document.head || document.documentElement).appendChild(style);

  function rowFor(el) {
    var node = el, own = (el.textContent || '').trim().length;
    for (var i = 0; i < 4 && node.parentElement; i++) {
      var parentLen = (node.parentElement.textContent || '').trim().length;
      if (parentLen > own + 24) break;
      node = node.parentElement;
    }
    return node;
  }

  function sweep() {
    document.querySelectorAll(BUTTONS).forEach(function(el) {
      el.style.setProperty('display', 'none', 'important');
    });
    document.querySelectorAll('button, [role], li, a, span, div').forEach(function(el) {
      var txt = (el.textContent || '').trim().toLowerCase();
      if (!txt || txt.length > 40) return;
      if (el.children.length > 2) return;
      for (var i = 0; i < BLOCKED.length; i++) {
        if (txt.indexOf(BLOCKED[i]) === 0) {
          rowFor(el).style.setProperty('display', 'none', 'important');
          return;
        }
      }
    });
  }

  sweep();
  new MutationObserver(sweep).observe(
    document.documentElement, { childList: true, subtree: true }
  );
})();"""

        // Returns a JSON list of the visible links and player chrome elements, for logging.
        private val controlsScript = """(function() {
  var out = [];
  document.querySelectorAll('a, [class*="ytp-"]').forEach(function(el) {
    var box = el.getBoundingClientRect();
    if (box.width === 0 || box.height === 0) return;   // only what is actually on screen
    out.push({
      tag: el.tagName,
      cls: (el.className || '').toString().slice(0, 70),
      txt: (el.textContent || '').trim().slice(0, 30),
      href: (el.getAttribute('href') || '').slice(0, 60),
      lbl: (el.getAttribute('aria-label') || el.getAttribute('title') || '').slice(0, 40),
      y: Math.round(box.top)
    });
  });
  return JSON.stringify(out.slice(0, 40));
})();"""

        // Join errors for which the embed fallback is not tried.
        private val unplayableErrorCodes = setOf(400, 404)
        /**
         * Anchored at both ends, so it matches only a string of exactly 11 letters, digits, '_' or
         * '-'.
         */
        private val videoIdPattern = Regex("^[A-Za-z0-9_-]{11}$")

        /** Returns the 11-character YouTube video ID in [input], which may be a bare ID or a URL. */
        fun extractVideoId(input: String?): String? {
            // Null and whitespace-only input both become empty and return null.
            val candidate = input?.trim().orEmpty()
            if (candidate.isEmpty()) return null
            // A bare id is checked first and returned as is, without trying the URL patterns.
            if (videoIdPattern.matches(candidate)) return candidate
            for (pattern in listOf(
                Regex("[?&]v=([A-Za-z0-9_-]{11})"),
                Regex("youtu\\.be/([A-Za-z0-9_-]{11})"),
                Regex("/live/([A-Za-z0-9_-]{11})"),
                Regex("/embed/([A-Za-z0-9_-]{11})"),
                Regex("/shorts/([A-Za-z0-9_-]{11})")
            )) {
                val id = pattern.find(candidate)?.groupValues?.get(1)
                if (id != null) return id
            }
            return null
        }
    }

    // ── Chat stub ─────────────────────────────────────────────────────────────

    /** The chat button only tells the user that chat is coming soon. */
    private fun showChatComingSoon() {
        AlertDialog.Builder(this)
            .setMessage(R.string.live_chat_coming_soon)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    // ── State label ───────────────────────────────────────────────────────────

    private fun bindStateLabel(item: LiveSessionItem) {
        // A null or blank state returns early and leaves the label in its layout state.
        val stateText = item.state?.takeIf { it.isNotBlank() } ?: return
        binding.stateText.visibility = View.VISIBLE
        // A state of "live" in any case shows the localized Live text. Otherwise a positive
        // minutesUntilStart wins. For example, state "Scheduled" with 15 minutes shows the
        // starts-in text filled with 15. Any other case shows the raw state.
        binding.stateText.text = when {
            stateText.equals("Live", ignoreCase = true) -> getString(R.string.live_state_live)
            item.minutesUntilStart > 0 -> getString(R.string.live_state_starts_in, item.minutesUntilStart)
            else -> stateText
        }
    }

    // ── Lease ─────────────────────────────────────────────────────────────────

    /**
     * Takes the course lease for the user's course access on this device. Returns true when
     * playback is blocked and a dialog has been shown instead.
     */
    private suspend fun acquireCourseLease(item: LiveSessionItem): Boolean {
        // Without a courseId, false is returned and playback goes ahead with no lease.
        val courseId = item.courseId?.trim().orEmpty()
        if (courseId.isEmpty()) return false
        // A failed course list call, or no access whose courseId equals the trimmed id, also
        // returns false and lets playback proceed.
        val access = (SafeCall.call { NetworkModule.api.getMyCourses() } as? ApiResult.Success)
            ?.data?.firstOrNull { it.courseId == courseId } ?: return false
        // The callback can fire later, while content is already playing. It pauses both the
        // ExoPlayer and the WebView before raising the dialog.
        val controller = PlaybackSessionManager(
            scope = lifecycleScope,
            onBlockedChanged = { message, canForce ->
                player?.pause()
                binding.playerWebView.onPause()
                showBlockedDialog(message = message, allowForce = canForce)
            }
        )
        // The controller's sessionId is the course access id, not the live session id used by the
        // join and leave calls.
        controller.sessionId = access.id
        controller.deviceId = DeviceInfo.deviceId(this)
        playbackController = controller

        // A non-null status means another device holds the content. Returning true makes
        // loadLiveSession stop before any playback.
        controller.getDeviceLockStatus()?.let { status ->
            binding.loadingProgress.visibility = View.GONE
            showDeviceLockDialog(status)
            return true
        }
        val blocked = controller.acquireStreamToken(
            contentId = courseContentId,
        )
        // Only the reason "lease_held_by_other" offers the button that forces the lease to this
        // device.
        if (blocked is PlaybackState.Blocked) {
            binding.loadingProgress.visibility = View.GONE
            showBlockedDialog(
                message = blocked.message,
                allowForce = blocked.reason == "lease_held_by_other"
            )
            return true
        }
        return false
    }

    // ── Player ────────────────────────────────────────────────────────────────

    override fun onPause() {
        super.onPause()
        // Pausing the WebView also pauses the embed's media and scripts while the screen is
        // hidden.
        binding.playerWebView.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.playerWebView.onResume()
        player?.run {
            // Seeking to the default position makes a live stream rejoin near its live position
            // instead of resuming from where it paused.
            seekToDefaultPosition()
            play()
        }
        // On the first resume the controller is still null, because loading is asynchronous, so
        // this retries only on later resumes.
        playbackController?.retryStreamToken()
    }

    override fun onStop() {
        super.onStop()
        // Stopping releases the controller's lease; onResume's retryStreamToken takes it again.
        // The live session is left only when finishing. onDestroy repeats both calls; the leave
        // goes out once, as releasing clears the flag.
        if (isFinishing) releaseLeaseOnStop()
        // The controller is released on every stop, even when the screen is only going to the
        // background.
        playbackController?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the onStop call. It does nothing if onStop already cleared hasActiveLease.
        releaseLeaseOnStop()
        playbackController?.release()
        // The view is detached from the player before the player is released.
        binding.playerView.player = null
        player?.release()
        player = null
        // Both WebViews are destroyed, including the chat view, which this class never loads.
        releaseWebView(binding.playerWebView)
        releaseWebView(binding.chatWebView)
    }

    private fun playHlsStream(streamUrl: String) {
        // WebView is not used for native HLS — hide it and show the Media3 PlayerView
        binding.playerWebView.visibility = View.GONE
        binding.playerView.visibility = View.VISIBLE
        // Releases any player left from an earlier run of loadLiveSession before a new one is
        // built.
        player?.release()

        // The HLS source factory reads over a default HTTP data source. Any playback error
        // replaces the player with the error message, and reaching STATE_READY hides the spinner.
        val p = ExoPlayer.Builder(this).setMediaSourceFactory(HlsMediaSource.Factory(DefaultHttpDataSource.Factory())).build().also { exo -> exo.addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    binding.loadingProgress.visibility = View.GONE
                    showStatusMessage(getString(R.string.video_playback_error))
                }
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        binding.loadingProgress.visibility = View.GONE
                    }
                }
            })
            // The MIME type is set explicitly, so the HLS source is chosen even when the URL gives
            // no hint.
            exo.setMediaItem(MediaItem.Builder().setUri(streamUrl).setMimeType("application/x-mpegURL").build())
            exo.prepare()
            exo.playWhenReady = true
        }
        binding.playerView.player = p
        player = p
        // A lambda is passed so the helper always reads the current player field, which is null
        // after onDestroy.
        PlayerControlsHelper.attach(this, binding.playerView, { player })
    }

    private fun releaseLeaseOnStop() {
        if (!hasActiveLease) return
        // Without a live session id this returns early and leaves the flag set.
        val sessionId = currentItem?.liveSessionId?.takeIf { it.isNotBlank() } ?: return
        hasActiveLease = false
        // A separate scope is used, so the leave request is not cancelled when lifecycleScope ends
        // with the activity.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            SafeCall.call { NetworkModule.api.leaveYouTubeLive(sessionId) }
        }
        // Only release when YouTube join was used; no lease for external redirects
    }

    private suspend fun joinYouTubeLive(item: LiveSessionItem): ApiResult<String?>? {
        // Returns null when there is no session id or the session is not joinable. The caller
        // treats this like a failed join that was not a 400 or 404.
        val sessionId = item.liveSessionId?.takeIf { it.isNotBlank() } ?: return null
        if (!item.isJoinable) return null
        return SafeCall.call {
            NetworkModule.api.joinYouTubeLive(
                sessionId,
                YouTubeJoinRequest(userAgentString()),
            )
        }
    }

    private fun releaseWebView(webView: WebView) {
        // The WebView loads a blank page and stops loading before destroy, so no page keeps
        // playing while it is torn down.
        webView.loadUrl("about:blank")
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
    }

    private fun userAgentString(): String {
        // The result has the shape "<agent name>; Android <version>; app <version>" and is sent in
        // both join requests.
        return "${DeviceInfo.userAgentName()}; Android ${DeviceInfo.androidVersion()}; app ${AppBootstrap.appVersion()}"
    }

    // ── Zoom ──────────────────────────────────────────────────────────────────

    /**
     * Joins a Zoom class through [ZoomMeetingJoiner], registering attendance first when the
     * session has an id.
     */
    private suspend fun joinZoomMeeting(item: LiveSessionItem) {
        if (!zoomEnabled) {
            binding.loadingProgress.visibility = View.GONE
            showStatusMessage(getString(R.string.live_zoom_disabled))
            return
        }
        // The meeting id comes from the item's field first, or else from the first value parsed
        // out of joinUrl.
        val meetingNumber = item.zoomMeetingId?.trim()?.takeIf { it.isNotEmpty() }
            ?: ZoomMeetingJoiner.parseMeetingUrl(item.joinUrl)?.first
        if (meetingNumber == null) {
            binding.loadingProgress.visibility = View.GONE
            showStatusMessage(getString(R.string.live_unavailable))
            return
        }
        val passcode = item.zoomPasscode()
        // An empty display name is used when no user name is stored.
        val attendeeName = SessionManager(this).getUserName().orEmpty()
        // The session id is only passed on when the attendance join succeeded.
        val attendanceSessionId = item.liveSessionId?.takeIf { it.isNotBlank() }?.takeIf { sessionId ->
            val joined = SafeCall.call {
                NetworkModule.api
                    .joinLiveSession(sessionId, YouTubeJoinRequest(userAgentString()))
            }
            // A failed attendance join is only logged. The meeting is still joined, just without
            // an attendance key.
            if (joined !is ApiResult.Success) {
                Log.w("LiveSession", "zoom attendance join failed: ${(joined as? ApiResult.ApiResultError)?.message}")
            }
            joined is ApiResult.Success
        }
        ZoomMeetingJoiner(this).joinClass(
            meetingNo = meetingNumber,
            password = passcode,
            displayName = attendeeName,
            attendanceKey = attendanceSessionId,
        ) { message ->
            binding.loadingProgress.visibility = View.GONE
            // A null message changes nothing on screen.
            showStatusMessage(message ?: return@joinClass)
        }
        // Unless joining failed and showed a message, this screen closes.
        if (binding.errorText.visibility != View.VISIBLE) finish()
    }

    // ── Status / errors ───────────────────────────────────────────────────────

    private fun showStatusMessage(message: String) {
        // Hides both players but leaves the chat button in whatever state it had.
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
        binding.playerWebView.visibility = View.GONE
        binding.playerView.visibility = View.GONE
    }

    private fun showDeviceLockDialog(deviceLockStatus: DeviceLockStatus) {
        // A null or blank device name falls back to the generic "another device" text.
        val deviceName = deviceLockStatus.blockingDeviceName?.takeIf { name ->
            name.isNotBlank()
        } ?: getString(R.string.another_device_generic)
        // When the device slot limit is reached, the message names the maximum number of devices.
        // Otherwise it names the device that is playing.
        val message = if (deviceLockStatus.isDeviceSlotLimitReached) {
            getString(
                R.string.device_slot_limit_format,
                deviceLockStatus.maxDevices
            )
        } else {
            getString(R.string.content_playing_on_other_device_format, deviceName)
        }
        showBlockedDialog(message, deviceLockStatus.isCanForceRelease)
    }

    private fun showBlockedDialog(message: String, allowForce: Boolean) {
        binding.loadingProgress.visibility = View.GONE
        // The dialog cannot be cancelled, so the user must choose. Cancel leaves the same message
        // on screen as a status.
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.parallel_play_blocked_title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel_button) { _, _ -> showStatusMessage(message) }

        // The play-here button is added only when forcing is allowed. Otherwise Cancel is the only
        // choice.
        if (allowForce) {
            builder.setPositiveButton(R.string.play_here_instead_button) { _, _ ->
                requestLease()
            }
        }
        builder.show()
    }

    private fun requestLease() {
        lifecycleScope.launch {
            // With no controller the result is null, and the generic unavailable message is shown.
            val result = playbackController?.acquireLease()
            if (result?.isGranted == true) {
                binding.errorText.visibility = View.GONE
                // On success the error text is cleared and the full load runs again, including
                // taking the lease a second time.
                loadLiveSession()
            } else {
                showStatusMessage(result?.message ?: getString(R.string.live_unavailable))
            }
        }
    }
}
