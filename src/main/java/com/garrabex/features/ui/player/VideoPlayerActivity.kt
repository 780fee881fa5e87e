/*
 * Plays one lesson of a course as an HLS video on a page that also shows the course title, lesson
 * meta, a description and a drawer of course sections. On create, the course detail and the
 * playback flow start side by side. The playback flow loads the user's course access, checks the
 * device lock, asks for playback data, takes a stream token through the session manager, and only
 * then builds the ExoPlayer. While the player runs, a one-second loop feeds position to the
 * analytics object and a five-second heartbeat sends watch progress, which is also stored offline.
 * Lease refusals and lease losses show dialogs whose "play here" action calls requestLease, which
 * loads playback again or resumes the existing player.
 */
package com.garrabex.features.ui.player

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.DeviceInfo
import com.garrabex.core.remote.safeApiCall
import com.garrabex.core.data.model.CourseContent
import com.garrabex.core.data.model.CourseDetail
import com.garrabex.core.data.model.DeviceLockStatus
import com.garrabex.core.data.model.SaveProgressRequest
import com.garrabex.core.offline.VideoAnalyticsQueue
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.courses.CourseDetailActivity
import com.garrabex.features.ui.discussion.DiscussionActivity
import com.garrabex.features.ui.main.MainActivity
import app.courses.ui.CourseSectionAdapter
import app.ui.binding.VideoPlayerActivityBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.garrabex.core.offline.OfflineProgressStore
import app.update.AutofillSupport
import app.update.ScreenSecurity

class VideoPlayerActivity : AppCompatActivity() {

    private lateinit var binding: VideoPlayerActivityBinding
    private var player: ExoPlayer? = null
    /**
     * Height in pixels of the forced video track; null means automatic selection.
     */
    private var selectedQuality: Int? = null
    /**
     * Highest height offered in the quality list; null means no cap.
     */
    private var maxQuality: Int? = null
    /**
     * Speed limit from playback data, passed to the speed dialog; 0.0 when the server gave none.
     */
    private var playbackSpeed: Double = 0.0

    /**
     * -1 marks a missing extra and makes onCreate show an error instead of loading.
     */
    private var contentId: Int = -1
    private var courseId: String = ""
    private var productId: String? = null

    /**
     * Held until the player first reaches READY, then loaded once by loadDescription and cleared.
     */
    private var descriptionHtml: String? = null

    /**
     * The single PlaybackSessionManager of this screen, set only through sessionManager().
     */
    private var viewModel: PlaybackSessionManager? = null
    private var progressTracker: WatchProgressTracker? = null
    private var analytics: PendingVideoSync? = null
    private var progressJob: Job? = null
    /**
     * Start of the current playing stretch on the elapsed-realtime clock; null while not playing
     * or just after the stretch was counted.
     */
    private var playStartMs: Long? = null
    /**
     * Watch time gathered since the last progress flush, in milliseconds.
     */
    private var watchedMs: Long = 0
    /**
     * This counter and seekCount are sent with each progress request and then reset to zero.
     */
    private var playCount: Int = 0
    private var seekCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenSecurity.blockScreenshots(this)
        binding = VideoPlayerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Captured once so each insets pass adds the status bar height to the layout's own padding
        // rather than to padding an earlier pass already grew.
        val headerPaddingTop = binding.playerHeader.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.playerHeader.updatePadding(top = headerPaddingTop + bars.top)
            insets
        }

        contentId = intent.getIntExtra("extra_course_content_id", -1)
        courseId = intent.getStringExtra("extra_course_id") ?: ""
        title = intent.getStringExtra("extra_title")
        // Both the content id and the course id must be valid; otherwise only the error text is
        // shown and no listener, request or heartbeat is started.
        if (contentId > 0 && courseId.isNotBlank()) {
            binding.exitButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
            binding.headerBackButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
            bindControls()
            loadCourseSections()
            loadPlayback()
            // Started before any player exists; flushProgress returns early until a player with a
            // known duration is set.
            startHeartbeat()
            return
        }
        showPlaybackError("This content can't be played.")
    }

    private fun bindControls() {
        binding.tabOverview.setOnClickListener { selectTab(overview = true) }
        binding.tabResources.setOnClickListener { selectTab(overview = false) }
        binding.tabDiscussion.setOnClickListener {
            openDiscussion()
        }
        binding.contentDrawerButton.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.END) }
        binding.playerView.setFullscreenButtonClickListener { fullscreen -> setOrientation(fullscreen) }
        // Applies the current orientation at start, so a screen created in landscape gets the
        // full-screen layout right away.
        applyOrientation(resources.configuration.orientation)
    }

    private fun selectTab(overview: Boolean) {
        // Overview shows the description scroll and Resources shows only an empty-state text; each
        // tab takes the primary background and white text when selected.
        binding.overviewScroll.visibility = if (overview) View.VISIBLE else View.GONE
        binding.resourcesEmptyText.visibility = if (overview) View.GONE else View.VISIBLE
        binding.tabOverview.setBackgroundResource(if (overview) R.drawable.bg_button_primary else R.drawable.bg_search_field)
        binding.tabResources.setBackgroundResource(if (overview) R.drawable.bg_search_field else R.drawable.bg_button_primary)
        binding.tabOverview.setTextColor(ContextCompat.getColor(this, if (overview) R.color.white else R.color.rio_text_primary))
        binding.tabResources.setTextColor(ContextCompat.getColor(this, if (overview) R.color.rio_text_primary else R.color.white))
    }

    private fun bindCourseDetail(detail: CourseDetail?) {
        // The activity title comes from the "extra_title" extra and stands in for the lesson
        // title.
        val fallbackTitle = title?.toString().orEmpty()
        binding.lessonTitle.text = fallbackTitle
        // The course title falls back to the lesson title when the detail failed to load or has a
        // blank title.
        binding.headerCourseTitle.text = detail?.title.orEmpty().ifBlank { fallbackTitle }
        binding.headerLessonTitle.text = fallbackTitle
        // Kept for loadDescription rather than loaded at once, so the web view is filled after the
        // player is ready.
        descriptionHtml = buildDescriptionHtml(detail)
    }

    private fun bindMeta(
        durationSeconds: Int,
        expiresAt: String?,
    ) {
        val parts = ArrayList<String>()
        if (durationSeconds > 0) {
            // Minutes are rounded up: 61 seconds gives (61 + 59) / 60 = 2, and 0 seconds adds no
            // duration part.
            parts.add(getString(R.string.player_duration_minutes, ((durationSeconds + 59) / 60)))
        }
        // A null expiry is shown as lifetime validity.
        val validity = expiresAt ?: getString(R.string.player_validity_lifetime)
        binding.lessonMeta.text = if (parts.isEmpty()) {
            // With no duration, the format gets an empty first part and a leading " · ", if the
            // result has one, is dropped.
            getString(R.string.player_lesson_meta_format, "", validity).removePrefix(" · ")
        } else {
            getString(R.string.player_lesson_meta_format, parts.joinToString(" · "), validity)
        }
    }

    private fun buildDescriptionHtml(detail: CourseDetail?): String? {
        // Only a null description falls back to the short one; a blank description still ends in
        // null.
        val description = detail?.description ?: detail?.shortDescription
        if (description.isNullOrBlank()) return null
        // The description is placed in the body as raw HTML; the style keeps images and tables
        // inside the screen width.
        return """
            <html><head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0">
            <style>
              body { margin:0; padding:0; font-family:sans-serif; font-size:14px;
                     color:#222; overflow-x:hidden; word-wrap:break-word; }
              img, table { max-width:100% !important; height:auto !important; }
            </style>
            </head><body>$description</body></html>
        """.trimIndent()
    }

    private fun loadCourseSections() {
        if (courseId.isBlank()) return
        val adapter = CourseSectionAdapter(::navigateToContent)
        binding.drawerContentList.layoutManager = LinearLayoutManager(this)
        binding.drawerContentList.adapter = adapter
        binding.headerDrawerButton.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.END) }
        lifecycleScope.launch {
            // A failed call leaves detail null, and bindCourseDetail still runs so the titles fall
            // back to the activity title.
            val result = safeApiCall { NetworkModule.api.getCourseDetail(courseId) }
            val detail = (result as? ApiResult.Success)?.data
            bindCourseDetail(detail)
            val sections = detail?.sections ?: emptyList()
            // The drawer buttons are only made visible when there is at least one section.
            if (sections.isEmpty()) return@launch
            adapter.setSections(sections)
            binding.headerDrawerButton.visibility = View.VISIBLE
            binding.contentDrawerButton.visibility = View.VISIBLE
        }
    }

    private fun navigateToContent(content: CourseContent) {
        binding.drawerLayout.closeDrawer(GravityCompat.END)
        // Picking the lesson already playing just closes the drawer.
        if (content.id != contentId) {
            // Another lesson is opened through the course detail screen, which is brought forward
            // by clear-top and single-top, and this player finishes so it does not stay on the
            // back stack.
            startActivity(
                Intent(this, CourseDetailActivity::class.java)
                    .putExtra("extra_course_id_or_slug", courseId)
                    .putExtra("extra_open_content_id", content.id)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
            )
            finish()
        }
    }

    private fun loadPlayback() {
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // The lock status is asked for the course access, so the access list is awaited first.
            // accessId is null when no access matches courseId or the call failed. The session
            // manager receives it as is.
            val accessRequest = async { safeApiCall { NetworkModule.api.getMyCourses() } }
            // The first access whose course id matches is used; its product id, validity and id
            // feed the later steps.
            val access = (accessRequest.await() as? ApiResult.Success)?.data?.firstOrNull { it.courseId == courseId }
            val accessId = access?.id
            val lockStatus = accessId?.let { (safeApiCall { NetworkModule.api.getDeviceLockStatus(it) } as? ApiResult.Success)?.data }
            // Playback stops here only when locking is on and this device's id is blocked by
            // another device.
            if (lockStatus != null && lockStatus.isLockingEnabled && lockStatus.isBlockedByAnotherDevice(DeviceInfo.deviceId(this@VideoPlayerActivity))) {
                binding.loadingProgress.visibility = View.GONE
                // The manager is still created so a "play here" choice in the dialog has a manager
                // carrying the access id.
                sessionManager(accessId)
                showDeviceLockDialog(lockStatus)
                return@launch
            }
            when (val result = safeApiCall { NetworkModule.api.getContentPlayback(contentId) }) {
                is ApiResult.Success -> {
                    // A success without data ends in the error text.
                    val playback = result.data ?: return@launch showPlaybackError(getString(R.string.video_playback_error))
                    productId = access?.productId
                    // A limit such as "720p" caps the heights offered.
                    maxQuality = playback.qualityLimit?.filter { it.isDigit() }?.toIntOrNull()
                    playbackSpeed = playback.playbackSpeedLimit ?: 0.0
                    // The tracker gets the access as found, which may be null, and the duration
                    // from playback data until the player reports its own.
                    progressTracker = WatchProgressTracker(access, playback.durationSeconds, OfflineProgressStore(applicationContext), contentId, courseId)
                    analytics = PendingVideoSync(contentId, courseId)
                    val manager = sessionManager(accessId)
                    bindMeta(playback.durationSeconds, access?.validUntil)
                    // The stream token takes the lease this device plays under and starts its heartbeat.
                    val token = manager.acquireStreamToken(contentId, playback.leaseId)
                    if (token is PlaybackState.Blocked) {
                        // "Play here" is offered only for a lease held by another device; other
                        // refusals just show the message.
                        showBlocked(token.message, canPlayHere = token.reason == "lease_held_by_other")
                        return@launch
                    }
                    applyWatermark(playback.isWatermarkEnabled, playback.watermarkText)
                    // The start position is in seconds and is turned into milliseconds in
                    // startPlayer.
                    startPlayer(playback.streamUrl, playback.startPosition)
                }
                is ApiResult.ApiResultError -> handlePlaybackError(result)
                else -> showPlaybackError(getString(R.string.video_playback_error))
            }
        }
    }

    // Lease conflicts build a session manager so the user can take playback over to this device.
    private suspend fun handlePlaybackError(error: ApiResult.ApiResultError) {
        // A conflict is recognised by either the reason code or the words "another device" in the
        // message, in any case.
        val heldElsewhere = error.reason == "lease_held_by_other" ||
            error.message.contains("another device", ignoreCase = true)
        if (!heldElsewhere) {
            // Other errors go to showLeaseError, where a reason other than "lease_held_by_other"
            // gives a dialog that closes the screen.
            showLeaseError(PlaybackState.Blocked(error.message, error.reason))
            return
        }
        // The access list is fetched again here, since the earlier result is not passed into this
        // method.
        val accesses = (safeApiCall { NetworkModule.api.getMyCourses() } as? ApiResult.Success)?.data
        val accessId = accesses?.firstOrNull { it.courseId == courseId }?.id
        sessionManager(accessId)
        // "Play here" needs a course access to ask the lease for, so it is offered only when one
        // is found.
        showBlocked(error.message, canPlayHere = accessId != null)
    }

    /** The one session manager of this screen, created on first use, for the course access [accessId]. */
    private fun sessionManager(accessId: Long?): PlaybackSessionManager {
        // Later calls reuse the manager and only overwrite its session and device ids; lease loss
        // reported through the callback pauses the player and shows the blocked dialog.
        val manager = viewModel ?: PlaybackSessionManager(lifecycleScope) { message, canPlayHere ->
            onLeaseLost(message, canPlayHere)
        }
        manager.sessionId = accessId
        manager.deviceId = DeviceInfo.deviceId(this)
        viewModel = manager
        return manager
    }

    private fun applyWatermark(enabled: Boolean, text: String?) {
        // Nothing is shown when the watermark is off, its text is null or blank, or the resolved
        // text is blank.
        if (!enabled || text.isNullOrBlank()) return
        val hint = AutofillSupport.resolveAutofillHint(text)
        if (hint.isBlank()) return
        binding.watermarkText.text = hint
        binding.watermarkText.visibility = View.VISIBLE
        AutofillSupport.startPulseAnimation(binding.watermarkText, this)
    }

    private fun onLeaseLost(message: String, canPlayHere: Boolean) {
        player?.pause()
        showBlocked(message, canPlayHere)
    }

    private fun attachSettingsButton() {
        // Returns when the player view's controls have no settings button; called on every track
        // change, so the click listener is set again each time.
        val button = binding.playerView.findViewById<View>(androidx.media3.ui.R.id.exo_settings)
            ?: return
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            showSettingsMenu()
        }
    }

    private fun showSettingsMenu() {
        val currentPlayer = player ?: return
        val speedLabel = PlayerControlsHelper.formatSpeed(this, currentPlayer.playbackParameters.speed)
        val items = ArrayList<Pair<String, () -> Unit>>()
        // The quality row is listed only when at least one allowed height exists; the speed row is
        // always there, and the tapped index picks the matching action.
        if (collectQualities(currentPlayer.currentTracks).isNotEmpty()) {
            items.add(getString(R.string.settings_quality_row, qualityLabel(selectedQuality)) to { showQualityDialog() })
        }
        items.add(getString(R.string.settings_speed_row, speedLabel) to { showSpeedDialog() })

        AlertDialog.Builder(this)
            .setTitle(R.string.player_settings_title)
            .setItems(items.map { it.first }.toTypedArray()) { _, which -> items[which].second() }
            .show()
    }

    private fun showSpeedDialog() {
        val currentPlayer = player ?: return
        PlayerControlsHelper.showSpeedDialog(this, currentPlayer, playbackSpeed)
    }

    private fun showQualityDialog() {
        val currentPlayer = player ?: return
        val qualities = collectQualities(currentPlayer.currentTracks)
        val labels = ArrayList<String>()
        labels.add(getString(R.string.quality_auto))
        qualities.forEach { labels.add(getString(R.string.quality_value, it)) }

        // Index 0 is "Auto": with heights [360, 720] and 720 selected, indexOf gives 1 and the
        // dialog checks item 2; a height not in the list gives -1 + 1 = 0, so "Auto" is checked.
        val checked = selectedQuality?.let { qualities.indexOf(it) + 1 } ?: 0
        AlertDialog.Builder(this)
            .setTitle(R.string.playback_quality_title)
            .setSingleChoiceItems(labels.toTypedArray(), checked) { dialog, which ->
                applyQuality(if (which == 0) null else qualities.getOrNull(which - 1))
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun applyQuality(quality: Int?) {
        val currentPlayer = player ?: return
        selectedQuality = quality
        // First supported video track with the requested height, searched group by group.
        val override = quality?.let { height ->
            currentPlayer.currentTracks.groups
                .filter { it.type == C.TRACK_TYPE_VIDEO }
                .firstNotNullOfOrNull { group ->
                    (0 until group.length)
                        .firstOrNull { index ->
                            group.isTrackSupported(index) && group.getTrackFormat(index).height == height
                        }
                        ?.let { index -> TrackSelectionOverride(group.mediaTrackGroup, listOf(index)) }
                }
        }
        // Video overrides are cleared first, so a null quality or a height no track matches
        // returns selection to automatic.
        val builder = currentPlayer.trackSelectionParameters.buildUpon()
            .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
        if (override != null) {
            builder.setOverrideForType(override)
        }
        currentPlayer.trackSelectionParameters = builder.build()
        // The button label follows the requested height even when no track matched it.
        binding.qualityButton.text = qualityLabel(quality)
    }

    /**
     * Heights of supported video tracks, capped and de-duplicated: [1080, 720, 0, 360, 720] with a
     * cap of 720 gives [360, 720]; zero heights are dropped.
     */
    private fun collectQualities(tracks: Tracks): List<Int> =
        tracks.groups
            .filter { it.type == C.TRACK_TYPE_VIDEO }
            .flatMap { group ->
                (0 until group.length)
                    .filter { index -> group.isTrackSupported(index) }
                    .map { index -> group.getTrackFormat(index).height }
            }
            .filter { it > 0 && (maxQuality == null || it <= maxQuality!!) }
            .distinct()
            .sorted()

    private fun updateQualityButton(tracks: Tracks) {
        attachSettingsButton()
        // With no allowed heights the quality button is hidden and keeps its old listener.
        if (collectQualities(tracks).isEmpty()) {
            binding.qualityButton.visibility = View.GONE
            return
        }
        binding.qualityButton.visibility = View.VISIBLE
        binding.qualityButton.text = qualityLabel(selectedQuality)
        binding.qualityButton.setOnClickListener { showQualityDialog() }
    }

    private fun qualityLabel(quality: Int?): String =
        quality?.let { getString(R.string.quality_value, it) }
            ?: getString(R.string.quality_auto)

    private fun setOrientation(landscape: Boolean) {
        // Landscape lets the sensor pick either landscape side; portrait is fixed, and the request
        // stays in force after rotation.
        requestedOrientation = if (landscape) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Runs only for configuration changes the activity is declared to handle itself; otherwise the
     * activity is recreated and bindControls applies the orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation)
    }

    private fun applyOrientation(orientation: Int) {
        val landscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        // Landscape hides the header and info panel and shows the exit button; portrait does the
        // reverse.
        binding.playerHeader.isGone = landscape
        binding.infoPanel.isGone = landscape
        binding.exitButton.isGone = !landscape

        val controller = WindowInsetsControllerCompat(window, binding.root)
        if (landscape) {
            // In landscape the system bars are hidden and come back only briefly on a swipe.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }

        val params = binding.videoContainer.layoutParams
        params.height = if (landscape) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // Portrait gives a 16:9 box from the screen width: 1080 px wide gives 1080 * 9 / 16 =
            // 607 px high.
            resources.displayMetrics.widthPixels * 9 / 16
        }
        binding.videoContainer.layoutParams = params
    }

    private fun startPlayer(url: String, startSeconds: Int) {
        // Every request of the stream, playlists, segments and keys, passes through rewriteKeyUrl
        // before it is opened.
        val dataSourceFactory = ResolvingDataSource.Factory(DefaultHttpDataSource.Factory()) { dataSpec ->
            rewriteKeyUrl(dataSpec)
        }
        val mediaSourceFactory = HlsMediaSource.Factory(dataSourceFactory)
            .setLoadErrorHandlingPolicy(PlaybackLoadErrorPolicy())
        val exoPlayer = ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build()
        // The MIME type is set to HLS so the URL is played as HLS whatever its extension.
        val mediaItem = MediaItem.Builder().setUri(url).setMimeType("application/x-mpegURL").build()
        exoPlayer.addListener(object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                updateQualityButton(tracks)
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int,
            ) {
                // Only user seeks are counted; automatic transitions such as the end of a period
                // are not.
                if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                    seekCount++
                    analytics?.onSeek()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                binding.loadingProgress.visibility = View.GONE
                // Any player error leaves the controls disabled and shows the generic playback
                // message.
                showPlaybackError(getString(R.string.video_playback_error))
                analytics?.onError(error.message)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // A new playing stretch starts its clock; a stop adds the stretch to watchedMs.
                if (isPlaying) {
                    playStartMs = SystemClock.elapsedRealtime()
                    return
                }
                accumulateWatchTime()
                // A stop while READY counts as a pause; a stop from buffering or the end of the
                // video is not counted.
                if (exoPlayer.playbackState == Player.STATE_READY) {
                    playCount++
                    analytics?.onPause()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // READY recurs after each rebuffer; the description loads only the first time,
                // while the duration is stored each time.
                if (playbackState == Player.STATE_READY) {
                    binding.loadingProgress.visibility = View.GONE
                    loadDescription()
                    val duration = exoPlayer.duration
                    if (duration > 0L) {
                        // The duration is in milliseconds and truncated to seconds: 125400 ms
                        // gives 125.
                        progressTracker?.setDurationSeconds((duration / 1000).toInt())
                        OfflineProgressStore(applicationContext).saveDuration(contentId, (duration / 1000).toInt())
                    }
                }
                if (playbackState == Player.STATE_ENDED) {
                    OfflineProgressStore(applicationContext).markCompleted(contentId)
                    // Analytics are flushed once with the completed flag; the analytics object is
                    // then cleared, so the flush in onDestroy sends nothing more.
                    flushAnalytics(completed = true)
                }
            }
        })
        exoPlayer.setMediaItem(mediaItem)
        // The seek is queued before prepare, so loading begins at the resume point; 0 starts from
        // the beginning.
        if (startSeconds > 0) {
            exoPlayer.seekTo(startSeconds * 1000L)
        }
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        binding.playerView.player = exoPlayer
        player = exoPlayer
        startProgressLoop()
    }

    private fun startProgressLoop() {
        // Any earlier loop is cancelled so only one loop reports at a time.
        progressJob?.cancel()
        progressJob = lifecycleScope.launch {
            while (isActive) {
                delay(1000)
                val currentPlayer = player
                // Position and speed are reported only while the player is actually playing.
                if (currentPlayer != null && currentPlayer.isPlaying) {
                    analytics?.durationSeconds = (currentPlayer.duration / 1000).toInt()
                    analytics?.updatePosition(
                        (currentPlayer.currentPosition / 1000).toInt(),
                        currentPlayer.playbackParameters.speed,
                    )
                }
            }
        }
    }

    private fun startHeartbeat() {
        lifecycleScope.launch {
            // Runs every five seconds until lifecycleScope is cancelled when the activity is
            // destroyed, since delay stops on cancellation.
            while (true) {
                delay(5000)
                flushProgress()
            }
        }
    }

    private fun loadDescription() {
        val html = descriptionHtml ?: return
        // Cleared so later READY states do not reload the web view.
        descriptionHtml = null
        binding.lessonDescription.settings.defaultFontSize = 14
        binding.lessonDescription.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    private fun requestLease() {
        lifecycleScope.launch {
            val result = viewModel?.acquireLease()
            // Null means no session manager exists yet, so nothing could be requested.
            if (result == null) {
                showPlaybackError(getString(R.string.generic_error))
            } else if (result.isGranted) {
                // A granted lease hides the error text and re-enables the player controls.
                binding.errorText.visibility = View.GONE
                binding.playerView.useController = true
                // Refused before a player was built, playback is loaded again now that the lease is here.
                if (player == null) loadPlayback() else player?.play()
            } else {
                // A refusal here offers no second "play here", so the user can only cancel.
                showBlocked(
                    result.message ?: result.reason ?: getString(R.string.video_playback_error),
                    canPlayHere = false,
                )
            }
        }
    }

    private fun showLeaseError(error: PlaybackState.Blocked) {
        if (error.reason == "lease_held_by_other") {
            // "Play here" is offered only when the session manager already holds a lease id.
            showBlocked(error.message, canPlayHere = viewModel?.leaseId != null)
            return
        }
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.playback_blocked_title)
            .setMessage(error.message)
            .setCancelable(false)
        // When the device limit is reached, the user can go to the settings tab of the main
        // screen; both buttons close this screen.
        if (error.reason == "device_limit_reached") {
            builder.setPositiveButton(R.string.manage_devices_button) { _, _ ->
                startActivity(Intent(this, MainActivity::class.java).putExtra("extra_select_nav", "settings"))
                finish()
            }
                .setNegativeButton(R.string.later_button) { _, _ -> finish() }
        } else {
            builder.setPositiveButton(android.R.string.ok) { _, _ -> finish() }
        }
        builder.show()
    }

    private fun showBlocked(message: String, canPlayHere: Boolean) {
        binding.loadingProgress.visibility = View.GONE
        // The dialog cannot be dismissed by back or outside touch; cancelling leaves the message
        // as error text with the controls disabled.
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.parallel_play_blocked_title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel_button) { _, _ ->
                showPlaybackError(message)
            }
        if (canPlayHere) {
            builder.setPositiveButton(R.string.play_here_instead_button) { _, _ ->
                requestLease()
            }
        }
        builder.show()
    }

    private fun showDeviceLockDialog(dl: DeviceLockStatus) {
        // A full device slot list shows the limit; otherwise the blocking device is named, or a
        // generic name is used when none is given.
        val message = if (dl.isDeviceSlotLimitReached) {
            getString(R.string.device_slot_limit_format, dl.maxDevices)
        } else {
            getString(R.string.content_playing_on_other_device_format,
                dl.blockingDeviceName?.takeIf { it.isNotBlank() } ?: getString(R.string.another_device_generic))
        }
        val builder = AlertDialog.Builder(this)
            .setTitle(if (dl.isDeviceSlotLimitReached) R.string.device_limit_blocked_title else R.string.parallel_play_blocked_title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel_button) { _, _ -> showPlaybackError(message) }
        // The force option is offered only when the lock status allows releasing the other device.
        if (dl.isCanForceRelease) {
            builder.setPositiveButton(R.string.play_here_instead_button) { _, _ -> requestLease() }
        }
        builder.show()
    }

    private fun showPlaybackError(message: String) {
        // The controls are turned off so playback cannot be started from the player view while the
        // error shows.
        binding.playerView.useController = false
        binding.errorText.text = message
        binding.errorText.isVisible = true
    }

    private fun openDiscussion() {
        // Nothing happens until playback data set a product id from the matching access.
        val pid = productId ?: return
        player?.pause()
        startActivity(
            Intent(this, DiscussionActivity::class.java)
                .putExtra("extra_product_id", pid)
                .putExtra("extra_title", binding.headerCourseTitle.text?.toString()),
        )
    }

    private fun flushAnalytics(completed: Boolean? = null) {
        // The position loop stops because it only feeds the analytics object being flushed.
        progressJob?.cancel()
        progressJob = null
        val tracker = analytics ?: return
        // Cleared before building, so a second call finds nothing and the request is built and
        // queued once.
        analytics = null
        val request = tracker.buildRequest(networkType(), completed) ?: return
        val context = applicationContext
        // The queueing runs on the IO dispatcher in a scope not tied to this activity, so it can
        // finish after the screen is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            VideoAnalyticsQueue.enqueue(context, request)
        }
    }

    /**
     * Returns a label for the active network; with both Wi-Fi and cellular present, "WiFi" wins by
     * the order of checks.
     */
    private fun networkType(): String {
        val manager = getSystemService(ConnectivityManager::class.java) ?: return "offline"
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "offline"
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return "offline"
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WiFi"
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "Cellular"
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "Ethernet"
        return "online"
    }

    // Key requests are sent to the configured API host, whatever host the playlist names.
    private fun rewriteKeyUrl(dataSpec: DataSpec): DataSpec {
        val path = dataSpec.uri.path ?: return dataSpec
        // Only requests whose path contains the key endpoint are touched.
        if (!path.contains("/api/playback/key/")) return dataSpec
        val base = Uri.parse(NetworkModule.baseUrl)
        // Only the host is compared; a key already on the API host is left as is.
        if (dataSpec.uri.host.equals(base.host, ignoreCase = true)) return dataSpec
        // Scheme and authority come from the base URL while path and query stay, so a key request
        // on a CDN host is sent to the same path on the API host.
        val rewritten = dataSpec.uri.buildUpon()
            .scheme(base.scheme)
            .authority(base.authority)
            .build()
        return dataSpec.buildUpon().setUri(rewritten).build()
    }

    private fun accumulateWatchTime() {
        val start = playStartMs ?: return
        // A negative interval is treated as zero.
        watchedMs += (SystemClock.elapsedRealtime() - start).coerceAtLeast(0L)
        // Cleared so the same stretch cannot be added twice.
        playStartMs = null
    }

    /**
     * Called by the five-second heartbeat and on stop; turns the pending watch time into one
     * progress request and one offline position.
     */
    private fun flushProgress() {
        val currentPlayer = player ?: return
        // Until the duration is known nothing is counted, and a running stretch keeps growing for
        // the next call.
        if (currentPlayer.duration <= 0L) return
        accumulateWatchTime()
        if (currentPlayer.isPlaying) {
            // A still-playing stretch is restarted now, so time after this flush goes into the
            // next one.
            playStartMs = SystemClock.elapsedRealtime()
        }
        val elapsed = watchedMs / 1000.0
        watchedMs = 0L
        // With no watch time no request is sent, and the play and seek counts carry over to the
        // next flush.
        if (elapsed <= 0.0) return
        val at = currentPlayer.currentPosition / 1000.0
        val speed = currentPlayer.playbackParameters.speed
        progressTracker?.addWatchedSeconds(elapsed)
        // When the tracker reports a watch limit, playback is paused and its message shown as the
        // error text.
        progressTracker?.watchLimitMessage()?.let { message ->
            currentPlayer.pause()
            showPlaybackError(message)
        }
        OfflineProgressStore(applicationContext).savePosition(contentId, at.toInt())
        // Position and duration are sent in seconds: 95500 ms at 1.5x with 5200 ms watched gives
        // position 95.5, speed 1.5 and elapsed 5.2.
        val request = SaveProgressRequest(contentId, courseId, at, currentPlayer.duration / 1000.0, speed.toDouble(),
            elapsed, false, playCount, seekCount, networkType())
        // The request is not awaited and its result is not checked.
        lifecycleScope.launch { safeApiCall { NetworkModule.api.saveProgress(request) } }
        // Counters restart so each request carries only the plays and seeks since the previous
        // one.
        playCount = 0
        seekCount = 0
    }

    override fun onStop() {
        super.onStop()
        // Progress is flushed before the pause; the pause then adds the few milliseconds in
        // between to watchedMs for a later flush.
        flushProgress()
        player?.pause()
        // The session is released on stop; onResume asks for the stream token again when the
        // screen comes back.
        viewModel?.release()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.retryStreamToken()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends any analytics not yet flushed, without the completed flag.
        flushAnalytics()
        viewModel?.release()
        player?.release()
        player = null
    }

    companion object
}
