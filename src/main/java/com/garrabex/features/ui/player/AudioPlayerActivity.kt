/*
 * Plays one course audio item streamed from the server, gated by the user's course access, a
 * device lock check and a stream token before any player is built. onCreate reads the content and
 * course ids from the intent and wires the seek bar and button. showLoading then runs the gate
 * checks, fetches the playback info and hands a resolved URL and start position to startPlayer.
 * Listening time is measured with elapsed-realtime stamps that are set and cleared as playback
 * starts and stops, summed into watchedMillis, and sent to saveProgress every 15 seconds and on
 * stop, where the tracker may pause playback with a watch-limit message. Refusals show a dialog
 * whose play-here choice requests the lease again and then either resumes playback or reruns the
 * loading path.
 */
package com.garrabex.features.ui.player

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.ui.binding.AudioPlayerBinding
import app.update.ScreenSecurity
import com.garrabex.core.data.model.DeviceLockStatus
import com.garrabex.core.data.model.SaveProgressRequest
import com.garrabex.core.data.model.UserCourseAccess
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.garrabex.core.offline.OfflineProgressStore
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.DeviceInfo
import com.garrabex.core.remote.SafeCall

/**
 * Holds at most one ExoPlayer, and player stays null until showLoading's checks pass and
 * startPlayer runs.
 */
class AudioPlayerActivity : AppCompatActivity() {

    private lateinit var binding: AudioPlayerBinding
    private var player: ExoPlayer? = null
    /**
     * True while the user drags the seek bar, so the progress loop does not move the thumb under
     * the finger.
     */
    private var isSeeking = false

    /**
     * Built in showLoading from the course access, which may be null, and asked on each flush for
     * a watch-limit message.
     */
    private var tracker: WatchProgressTracker? = null
    private var sessionManager: PlaybackSessionManager? = null
    /**
     * Elapsed-realtime stamp of the current playing stretch, or null when not playing;
     * accumulateWatchTime turns it into watchedMillis and clears it.
     */
    private var playStartedAt: Long? = null
    /**
     * Playing time not yet sent to the server; each flush that gets past its checks resets it to
     * 0.
     */
    private var watchedMillis: Long = 0
    /**
     * The value -1 and an empty course id mark missing intent extras, which onCreate rejects
     * before any loading.
     */
    private var courseContentId: Int = -1
    private var courseId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AudioPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        ScreenSecurity.blockScreenshots(this)

        courseContentId = intent.getIntExtra("extra_course_content_id", -1)
        courseId = intent.getStringExtra("extra_course_id").orEmpty()
        val title = intent.getStringExtra("extra_title")
        binding.titleText.text = title
        supportActionBar?.title = title

        // Without both ids nothing is loaded and no listeners or loops start, so the later
        // lifecycle callbacks find a null player and manager and do nothing.
        if (courseContentId <= 0 || courseId.isBlank()) {
            showErrorMessage(getString(R.string.generic_error))
            return
        }

        setupSeekBar()
        setupPlayPauseButton()
        showLoading()
        // The flush loop starts before a player exists, and each tick returns early until
        // startPlayer has set player and its duration is known.
        startWatchFlushLoop()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the foreground; sessionManager is null until showLoading has
        // found a course access.
        sessionManager?.retryStreamToken()
    }

    override fun onStop() {
        super.onStop()
        // Flushing before the pause counts the time played up to the stop while isPlaying still
        // holds; the few milliseconds until the pause stay in watchedMillis for a later flush.
        flushWatchProgress()
        player?.pause()
        sessionManager?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        sessionManager?.release()
        // Nulled so the click handler and the flush code, which read player, find nothing to act
        // on.
        player?.release()
        player = null
    }

    private fun showLoading() {
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val context = applicationContext
            // Reports the online playback event without holding up loading.
            launch {
                ContentOpenLogger.logOpen(context, courseContentId, courseId, "online")
            }
            // The course access gives the watch-limit rules and the lease this device plays under:
            // a device lock or a refused stream token stops here with its dialog, before the content
            // is asked for.
            val access = findCourseAccess()
            // The tracker starts with duration 0, and the real duration is set later when the
            // player reaches STATE_READY.
            tracker = WatchProgressTracker(access, 0, OfflineProgressStore(context), courseContentId, courseId)
            // With no matching access, the lock and token checks are skipped and loading goes
            // straight to the playback request.
            if (access != null) {
                // An existing manager is reused when showLoading runs again after a granted lease;
                // its callback pauses playback and shows the block dialog.
                val manager = sessionManager ?: PlaybackSessionManager(lifecycleScope) { message, canForce ->
                    player?.pause()
                    showBlockedDialog(message, canForce)
                }
                manager.sessionId = access.id
                manager.deviceId = DeviceInfo.deviceId(context)
                sessionManager = manager
                // A non-null lock status means another device or the device slot limit blocks
                // play, so loading stops and the status dialog takes over.
                manager.getDeviceLockStatus()?.let { status ->
                    binding.loadingProgress.visibility = View.GONE
                    showDeviceLockStatus(status)
                    return@launch
                }
                // Only a Blocked result stops loading, and the force option is offered only for
                // the lease_held_by_other reason; any other result goes on to load.
                val token = manager.acquireStreamToken(courseContentId)
                if (token is PlaybackState.Blocked) {
                    showBlockedDialog(token.message, token.reason == "lease_held_by_other")
                    return@launch
                }
            }
            // Any non-success result, or success with null data, ends in the generic error.
            val playback = when (val result = SafeCall { NetworkModule.api.getContentPlayback(courseContentId) }) {
                is ApiResult.Success -> result.data
                else -> null
            }
            if (playback == null) {
                binding.loadingProgress.visibility = View.GONE
                showErrorMessage(getString(R.string.generic_error))
                return@launch
            }
            // The web-content stream URL is preferred, and the playback's own URL, or empty when
            // null, is used only when that request fails or returns a blank URL.
            startPlayer(resolveStreamUrl(playback.streamUrl.orEmpty()), playback.startPosition)
        }
    }

    /**
     * lastPositionSec is in seconds, so 95 seeks to 95000 ms before playback starts.
     */
    private fun startPlayer(streamUrl: String, lastPositionSec: Int) {
        val player = ExoPlayer.Builder(
            this,
            DefaultMediaSourceFactory(this)
                .setLoadErrorHandlingPolicy(PlaybackLoadErrorPolicy()),
        ).build()
        player.setMediaItem(MediaItem.fromUri(streamUrl))
        player.prepare()

        if (lastPositionSec > 0) {
            player.seekTo(lastPositionSec * 1000L)
        }

        player.playWhenReady = true

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Reaching the end marks the item completed in local storage only, with no server
                // call here.
                if (playbackState == Player.STATE_ENDED) {
                    OfflineProgressStore(applicationContext).markCompleted(courseContentId)
                }
                if (playbackState == Player.STATE_READY) {
                    binding.loadingProgress.visibility = View.GONE
                    // Duration can be unset, which is negative, until it is known, hence the
                    // check; 185400 ms is stored as 185 s, with the fraction dropped.
                    val durationMs = player.duration
                    if (durationMs > 0) {
                        tracker?.setDurationSeconds((durationMs / 1000).toInt())
                        OfflineProgressStore(applicationContext)
                            .saveDuration(courseContentId, (durationMs / 1000).toInt())
                    }
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                binding.playPauseButton.text = getString(
                    if (isPlaying) R.string.audio_pause else R.string.audio_play,
                )
                // Each start stamps the clock and each stop adds the stretch to watchedMillis, so
                // only time actually playing counts, not paused or buffering time.
                if (isPlaying) {
                    playStartedAt = SystemClock.elapsedRealtime()
                } else {
                    accumulateWatchTime()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                binding.loadingProgress.visibility = View.GONE
                val errorMessage = playbackErrorMessage(error)
                showErrorMessage(getString(R.string.audio_playback_error_format, errorMessage))
            }
        })

        this.player = player
        startProgressLoop()
    }

    /**
     * An HTTP status from the data source wins over the error code; other unmapped codes show
     * their name without the prefix, so ERROR_CODE_IO_UNSPECIFIED becomes IO_UNSPECIFIED.
     */
    private fun playbackErrorMessage(error: PlaybackException): String {
        val httpCause = error.cause as? HttpDataSource.InvalidResponseCodeException
        if (httpCause != null) return "HTTP ${httpCause.responseCode}"
        return when (error.errorCode) {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "no network connection"
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "server error"
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "file not found"
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "corrupted audio stream"
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "unsupported audio format on this device"
            else -> error.errorCodeName.removePrefix("ERROR_CODE_")
        }
    }

    private fun setupPlayPauseButton() {
        binding.playPauseButton.setOnClickListener {
            // Taps do nothing until startPlayer has set player.
            val p = player ?: return@setOnClickListener
            if (p.isPlaying) p.pause() else p.play()
        }
    }

    private fun setupSeekBar() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags update the label here, while the progress loop sets it when not
            // seeking.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    binding.currentTimeText.text = formatTime(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                // Seek bar units are whole seconds, so progress 42 seeks to 42000 ms.
                player?.seekTo((seekBar?.progress ?: 0) * 1000L)
            }
        })
    }

    /**
     * Polls every 500 ms while the lifecycle scope lives; a 185400 ms track gives max 185.
     */
    private fun startProgressLoop() {
        lifecycleScope.launch {
            while (true) {
                player?.let { p ->
                    if (p.duration > 0 && !isSeeking) {
                        binding.seekBar.max = (p.duration / 1000).toInt()
                        binding.seekBar.progress = (p.currentPosition / 1000).toInt()
                        binding.currentTimeText.text = formatTime(p.currentPosition / 1000)
                        binding.totalTimeText.text = formatTime(p.duration / 1000)
                    }
                }
                delay(500)
            }
        }
    }

    private fun accumulateWatchTime() {
        // Returns without change when not playing, and coerceAtLeast keeps a negative gap from
        // lowering the total.
        val startedAt = playStartedAt ?: return
        watchedMillis += (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L)
        playStartedAt = null
    }

    private fun startWatchFlushLoop() {
        lifecycleScope.launch {
            while (true) {
                delay(15_000)
                flushWatchProgress()
            }
        }
    }

    // Sends the watch time gathered since the last flush and restarts the timer if still playing.
    private fun flushWatchProgress() {
        // Does nothing until the player exists and knows its duration, so gathered time waits in
        // watchedMillis for a later flush.
        val p = player ?: return
        val durationMs = p.duration
        if (durationMs <= 0) return
        accumulateWatchTime()
        // Restarting the stamp right after accumulating splits a continuous stretch at the flush,
        // so no time is counted twice.
        if (p.isPlaying) {
            playStartedAt = SystemClock.elapsedRealtime()
        }
        // For example 15230 ms gathered is sent as 15.23 s and the counter restarts at 0; a zero
        // total sends nothing.
        val durationWatched = watchedMillis / 1000.0
        watchedMillis = 0
        if (durationWatched <= 0) return

        val position = p.currentPosition / 1000.0
        val duration = durationMs / 1000.0
        val playbackRate = p.playbackParameters.speed.toDouble()
        // The seconds are added before the limit is checked, so this flush counts toward it; on a
        // violation playback pauses but progress is still sent.
        tracker?.addWatchedSeconds(durationWatched)
        val violation = tracker?.watchLimitMessage()
        if (violation != null) {
            p.pause()
            showErrorMessage(violation)
        }
        // The save runs in its own coroutine, so flushing never waits for the network; its result
        // is not checked and watchedMillis is already cleared.
        lifecycleScope.launch {
            SafeCall {
                NetworkModule.api.saveProgress(
                    SaveProgressRequest(
                        courseContentId,
                        courseId,
                        position,
                        duration,
                        playbackRate,
                        durationWatched,
                        false,
                        0,
                        0,
                        null,
                    ),
                )
            }
        }
    }

    private fun acquireLeaseAndPlay() {
        lifecycleScope.launch {
            // A null result, including when no session manager exists, shows the generic error.
            val result = sessionManager?.acquireLease()
            if (result == null) {
                showErrorMessage(getString(R.string.generic_error))
                return@launch
            }
            if (result.isGranted) {
                binding.errorText.visibility = View.GONE
                // Refused before a player was built, the audio is loaded again now that the lease is here.
                if (player == null) showLoading() else player?.play()
            } else {
                // The message falls back to the reason and then to generic text, and this refusal
                // offers no force option.
                showBlockedDialog(result.message ?: result.reason ?: getString(R.string.generic_error), false)
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; Cancel leaves the message on screen as
     * error text, and the force button appears only when canForce.
     */
    private fun showBlockedDialog(message: String, canForce: Boolean) {
        binding.loadingProgress.visibility = View.GONE
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.parallel_play_blocked_title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel_button) { _, _ ->
                showErrorMessage(message)
            }
        if (canForce) {
            builder.setPositiveButton(R.string.play_here_instead_button) { _, _ ->
                acquireLeaseAndPlay()
            }
        }
        builder.show()
    }

    private fun showDeviceLockStatus(status: DeviceLockStatus) {
        // A slot-limit status takes priority; otherwise the blocking device name is shown, or a
        // generic name when it is null or blank.
        val message = if (status.isDeviceSlotLimitReached) {
            getString(R.string.device_slot_limit_format, status.maxDevices)
        } else {
            val otherDevice = status.blockingDeviceName.takeIf { !it.isNullOrBlank() }
                ?: getString(R.string.another_device_generic)
            getString(R.string.content_playing_on_other_device_format, otherDevice)
        }
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.parallel_play_blocked_title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel_button) { _, _ ->
                showErrorMessage(message)
            }
        if (status.isCanForceRelease) {
            builder.setPositiveButton(R.string.play_here_instead_button) { _, _ ->
                acquireLeaseAndPlay()
            }
        }
        builder.show()
    }

    private fun showErrorMessage(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    private suspend fun resolveStreamUrl(fallbackUrl: String): String =
        when (val result = SafeCall { NetworkModule.api.getWebContent(courseContentId) }) {
            is ApiResult.Success -> result.data?.streamUrl?.takeIf { it.isNotBlank() } ?: fallbackUrl
            else -> fallbackUrl
        }

    /**
     * Picks the first course whose courseId matches; a failed call, a null list or no match all
     * yield null, which skips the lease checks in showLoading.
     */
    private suspend fun findCourseAccess(): UserCourseAccess? =
        when (val result = SafeCall { NetworkModule.api.getMyCourses() }) {
            is ApiResult.Success -> result.data?.firstOrNull { it.courseId == courseId }
            else -> null
        }

    /**
     * Minutes are not wrapped into hours, so 3725 s shows as 62:05.
     */
    private fun formatTime(seconds: Long): String {
        val mins = seconds / 60
        val secs = seconds % 60
        return "%02d:%02d".format(mins, secs)
    }

    companion object
}
