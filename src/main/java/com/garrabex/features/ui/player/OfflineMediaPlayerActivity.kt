/*
 * Plays a lesson's locally stored HLS playlist offline and records how much of it is watched.
 * onCreate reads the lesson and course ids from the intent, then showLoading revalidates offline
 * access. A Ready result builds an ExoPlayer whose HLS source reads through a data source made
 * from the returned key bytes, while Blocked shows a message. Two coroutines run alongside: a
 * one-second ticker that fills pendingSync and the stored duration, and a 15-second save that
 * turns elapsed play time into a queued progress record. Play time is shared as accumulatedWatchMs
 * between the player listener, syncPlaybackPosition and onStop.
 */
package com.garrabex.features.ui.player

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import com.garrabex.core.offline.OfflineKeyDataSource
import com.garrabex.core.offline.OfflineMessages
import com.garrabex.core.offline.OfflineProgressQueue
import com.garrabex.core.offline.OfflineProgressStore
import com.garrabex.core.offline.PlaybackAccess
import com.garrabex.core.offline.VideoAnalyticsQueue
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import app.ui.binding.VideoPlayerActivityBinding
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import app.update.ScreenSecurity

class OfflineMediaPlayerActivity : AppCompatActivity() {

    private lateinit var binding: VideoPlayerActivityBinding
    private var player: ExoPlayer? = null

    /**
     * Assigned inside a coroutine in watchCourseAccess, so early syncs can find it null; every use
     * goes through a safe call.
     */
    private var progressTracker: WatchProgressTracker? = null
    private var watchMonitor: PlaybackSessionManager? = null

    private var pendingSync: PendingVideoSync? = null
    private var positionTicker: Job? = null

    /**
     * Elapsed-realtime mark of when the current stretch of play began, or null while not playing;
     * accumulateWatchTime consumes it.
     */
    private var pauseStartTime: Long? = null
    /**
     * Play time in milliseconds not yet reported; syncPlaybackPosition resets it to zero on each
     * run.
     */
    private var accumulatedWatchMs: Long = 0L

    private var courseContentId: Int = -1
    private var courseId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoPlayerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        WindowInsetsControllerCompat(window, binding.root).apply {
            systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }

        ScreenSecurity.blockScreenshots(this)

        courseContentId = intent.getIntExtra("extra_course_content_id", -1)
        courseId = intent.getStringExtra("extra_course_id").orEmpty()

        title = intent.getStringExtra("extra_title")
        // Returning here starts no loops and no player, so onStop and onDestroy later find player
        // and pendingSync null and do nothing with them.
        if (courseContentId <= 0) {
            showErrorMessage(getString(R.string.video_playback_error))
            return
        }

        binding.exitButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        showLoading()

        // Both loops start before the player exists; the ticker skips ticks and
        // syncPlaybackPosition returns while player is null.
        startPeriodicSave()
        startPositionTicker()
    }

    private fun watchCourseAccess(courseId: String) {
        lifecycleScope.launch {
            // Any non-Success result leaves access null, and the tracker is still built with no
            // course access.
            val accessList = when (val result = SafeCall.call { NetworkModule.api.getMyCourses() }) {
                is ApiResult.Success -> result.data
                else -> null
            }
            val access = accessList?.firstOrNull { it.courseId == courseId }
            val offlineProgress = OfflineProgressStore(applicationContext)
            // Built with zero duration; syncPlaybackPosition supplies the real duration through
            // setDurationSeconds on each sync.
            progressTracker = WatchProgressTracker(
                courseAccess = access,
                totalDurationSeconds = 0,
                offlineProgress = offlineProgress,
                lessonId = courseContentId,
                courseId = courseId,
            )
        }
    }

    // --- Player ---

    private fun setupPlayer(streamingUrl: String, keyBytes: ByteArray) {
        val dataSourceFactory = OfflineKeyDataSource.Factory(keyBytes)
        val mediaSourceFactory = HlsMediaSource.Factory(dataSourceFactory)

        val exo = ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()

        val mediaItem = MediaItem.Builder()
            .setUri(Uri.fromFile(File(streamingUrl)))
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .build()

        exo.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                showErrorMessage(getString(R.string.video_playback_error))
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Starting play sets the mark; any change to not playing, such as a pause,
                // buffering or the end, folds the elapsed time into accumulatedWatchMs.
                if (isPlaying) {
                    pauseStartTime = SystemClock.elapsedRealtime()
                } else {
                    accumulateWatchTime()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // The end of media completes the lesson even when no tick fell in its last second.
                if (playbackState == Player.STATE_ENDED) {
                    OfflineProgressStore(applicationContext).markCompleted(courseContentId)
                }
            }
        })

        exo.setMediaItem(mediaItem)
        exo.prepare()

        // Saved position is stored in seconds
        val offlineProgress = OfflineProgressStore(applicationContext)
        val savedPosition = offlineProgress.getSavedPosition(courseContentId)
        // Stored values are seconds, so 95 seeks to 95000 ms; zero starts from the beginning.
        if (savedPosition > 0) {
            exo.seekTo(savedPosition * 1000L)
        }

        exo.playWhenReady = true

        binding.playerView.player = exo
        player = exo

        attachPlayerControls()
    }

    private fun attachPlayerControls() {
        PlayerControlsHelper.attach(
            activity = this,
            playerView = binding.playerView,
            playerProvider = { player },
        )
    }

    // --- Watch Progress ---

    private fun startPositionTicker() {
        // Starts with zero values; the ticker then fills in duration and position each second.
        pendingSync = PendingVideoSync(
            courseContentId,
            courseId,
            null,
            0,
            0,
        )

        positionTicker = lifecycleScope.launch {
            while (isActive) {
                delay(1000)
                // The delay comes first, so while there is no player the loop still waits a second
                // between checks.
                val exo = player ?: continue
                if (exo.isPlaying) {
                    // Example: a duration of 125400 ms stores 125 s.
                    pendingSync?.durationSeconds = (exo.duration / 1000).toInt()
                    val offlineProgress = OfflineProgressStore(applicationContext)
                    offlineProgress.saveDuration(courseContentId, (exo.duration / 1000).toInt())
                    // The last second counts as complete: with 125400 ms the lesson is marked once
                    // the position reaches 124400 ms.
                    if (exo.duration > 0 && exo.currentPosition >= exo.duration - 1000) {
                        offlineProgress.markCompleted(courseContentId)
                    }
                    pendingSync?.updatePosition(
                        positionSeconds = (exo.currentPosition / 1000).toInt(),
                        playbackSpeed = exo.playbackParameters.speed,
                    )
                }
            }
        }
    }

    private fun accumulateWatchTime() {
        val start = pauseStartTime ?: return
        val now = SystemClock.elapsedRealtime()
        // The difference is clamped at zero before adding.
        accumulatedWatchMs += (now - start).coerceAtLeast(0)
        pauseStartTime = null
    }

    private fun syncPlaybackPosition() {
        val exo = player ?: return
        val duration = exo.duration
        if (duration <= 0) return

        accumulateWatchTime()

        // Re-marking the start while still playing splits continuous play into per-sync slices, so
        // no stretch is counted twice.
        if (exo.isPlaying) {
            pauseStartTime = SystemClock.elapsedRealtime()
        }

        // Example: 15000 ms of play since the last sync reports 15.0 seconds.
        val synced = accumulatedWatchMs / 1000.0
        accumulatedWatchMs = 0
        // With no play time since the last sync, for example paused throughout, neither position
        // nor queue record is written.
        if (synced <= 0) return

        // The queue gets fractional seconds while the store gets whole ones: 42.7 s is saved as
        // 42.
        val positionSeconds = exo.currentPosition / 1000.0
        OfflineProgressStore(applicationContext).savePosition(courseContentId, positionSeconds.toInt())

        val durationSeconds = duration / 1000.0
        // Progress watched offline waits in the queue until OfflineRevalidator flushes it online.
        val appContext = applicationContext
        val speed = exo.playbackParameters.speed.toDouble()
        CoroutineScope(Dispatchers.IO).launch {
            OfflineProgressQueue.enqueue(appContext, courseContentId, courseId, positionSeconds, durationSeconds, speed, synced)
        }
        progressTracker?.setDurationSeconds(durationSeconds.toInt())
        progressTracker?.addWatchedSeconds(synced)

        // A message from the tracker pauses playback and replaces the controls with that text.
        progressTracker?.watchLimitMessage()?.let { reason ->
            exo.pause()
            showErrorMessage(reason)
        }
    }

    private fun flushPendingSync() {
        // The ticker stops first so pendingSync is no longer written after it is handed off;
        // clearing pendingSync makes a second call return early.
        positionTicker?.cancel()
        positionTicker = null
        val sync = pendingSync ?: return
        pendingSync = null
        // A null request from buildRequest means nothing is queued.
        val syncRequest = sync.buildRequest(getNetworkStatus()) ?: return
        val appContext = applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            VideoAnalyticsQueue.enqueue(appContext, syncRequest)
        }
    }

    private fun getNetworkStatus(): String {
        // No connectivity service or no capabilities means "offline"; otherwise internet
        // capability is checked first, then Wi-Fi, cellular and Ethernet in that order.
        val cm = getSystemService(ConnectivityManager::class.java) ?: return "offline"
        val network = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(network) ?: return "offline"
        return when {
            !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> "offline"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            else -> "online"
        }
    }

    // --- Loading and errors ---

    private fun showLoading() {
        binding.loadingProgress.isVisible = true
        lifecycleScope.launch {
            // watchCourseAccess launches its own coroutine, so the tracker is built while
            // revalidation runs.
            watchCourseAccess(courseId)
            // The licence is checked (and revalidated when due) before the key is unwrapped and
            // the local playlist is played through OfflineKeyDataSource.
            val access = OfflineMessages.revalidate(this@OfflineMediaPlayerActivity, courseContentId)
            binding.loadingProgress.isVisible = false
            when (access) {
                is PlaybackAccess.Ready -> setupPlayer(access.stored.localMediaPath.orEmpty(), access.keyBytes)
                is PlaybackAccess.Blocked -> showErrorMessage(access.message)
            }
        }
    }

    private fun showErrorMessage(message: String) {
        // Only the on-screen controls are disabled here; playback itself is paused just on the
        // watch-limit path.
        binding.playerView.useController = false
        binding.errorText.text = message
        binding.errorText.isVisible = true
    }

    // --- Periodic Save ---

    private fun startPeriodicSave() {
        lifecycleScope.launch {
            // Runs until lifecycleScope is cancelled at destroy; the first save comes 15 seconds
            // after start.
            while (true) {
                delay(15_000)
                syncPlaybackPosition()
            }
        }
    }

    // --- Lifecycle ---

    override fun onResume() {
        super.onResume()
        watchMonitor?.retryStreamToken()
    }

    override fun onStop() {
        super.onStop()
        val exo = player
        if (exo != null) {
            // Saves the position directly, because syncPlaybackPosition writes nothing when the
            // duration is unknown or no play time has built up.
            OfflineProgressStore(applicationContext).savePosition(
                lessonId = courseContentId,
                positionSeconds = (exo.currentPosition / 1000).toInt(),
            )
        }
        syncPlaybackPosition()
        // The pause fires onIsPlayingChanged(false) after the sync re-marked the start, so the
        // short slice stays in accumulatedWatchMs for the next sync.
        player?.pause()
        watchMonitor?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onStop, so the last progress is saved before the pending analytics request is
        // queued.
        flushPendingSync()
        watchMonitor?.release()
        player?.release()
        // Clearing the reference makes later ticker ticks and syncs skip work.
        player = null
    }

    companion object {
    }
}
