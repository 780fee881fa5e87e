package com.garrabex.features.ui.player

import android.os.SystemClock
import com.garrabex.core.data.model.VideoInteractionSyncRequest
import java.time.Instant

/**
 * Gathers one viewing session's analytics (positions, watched time, pauses, seeks, the last
 * error) while a player runs, and builds the row VideoAnalyticsQueue sends to
 * api/video-interactions/bulk. The players report the position once a second while playing.
 */
class PendingVideoSync(
    private val courseContentId: Int,
    private val courseId: String? = null,
    private var errorMessage: String? = null,
    private var pauseCount: Int = 0,
    private var seekCount: Int = 0,
) {
    private val sessionStartedAt: String = Instant.now().toString()
    var durationSeconds: Int = 0
    private var startPosition: Int? = null
    private var endPosition: Int = 0
    private var furthestPosition: Int = 0
    private var watchedSeconds: Double = 0.0
    private var playbackSpeed: Float = 1f
    private var lastUpdateAt: Long? = null

    fun updatePosition(positionSeconds: Int, playbackSpeed: Float) {
        val now = SystemClock.elapsedRealtime()
        // Time between two reports counts as watched; a gap over two ticks was a pause or a stall.
        lastUpdateAt?.let { last -> watchedSeconds += ((now - last) / 1000.0).coerceIn(0.0, 2.0) }
        lastUpdateAt = now
        if (startPosition == null) startPosition = positionSeconds
        endPosition = positionSeconds
        furthestPosition = maxOf(furthestPosition, positionSeconds)
        this.playbackSpeed = playbackSpeed
    }

    fun onPause() {
        pauseCount++
        lastUpdateAt = null
    }

    fun onSeek() {
        seekCount++
        lastUpdateAt = null
    }

    fun onError(message: String?) {
        errorMessage = message
    }

    /** Null when no position was ever reported: nothing was played, so there is nothing to send. */
    fun buildRequest(networkType: String, completed: Boolean? = null): VideoInteractionSyncRequest? {
        val start = startPosition ?: return null
        val isCompleted = completed ?: (durationSeconds > 0 && furthestPosition >= durationSeconds - 1)
        val percent = if (durationSeconds > 0) (watchedSeconds * 100.0 / durationSeconds).coerceAtMost(100.0) else 0.0
        return VideoInteractionSyncRequest(
            courseContentId, courseId, sessionStartedAt, Instant.now().toString(),
            start, endPosition, furthestPosition, durationSeconds, watchedSeconds, percent,
            playbackSpeed.toDouble(), pauseCount, seekCount, isCompleted, networkType, errorMessage,
        )
    }
}
