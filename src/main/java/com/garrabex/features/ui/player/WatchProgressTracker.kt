package com.garrabex.features.ui.player

import com.garrabex.core.data.model.UserCourseAccess
import com.garrabex.core.offline.OfflineProgressStore

/**
 * Applies the course access's watch-time rules while a lesson plays: the course-wide allowance
 * (totalAllowedDurationHours against totalAccessTime plus this session) and the per-lesson factor
 * (watchTimeFactor times the lesson's duration, against the time watched in this session). The
 * device's progress store gives the duration until the player knows it. No access means no limit.
 */
class WatchProgressTracker(
    courseAccess: UserCourseAccess?,
    private var totalDurationSeconds: Int,
    private val offlineProgress: OfflineProgressStore,
    private val lessonId: Int,
    courseId: String,
) {
    private val access = courseAccess?.takeIf { it.courseId == courseId }
    private var sessionSeconds = 0.0

    fun setDurationSeconds(seconds: Int) {
        if (seconds > 0) totalDurationSeconds = seconds
    }

    fun addWatchedSeconds(seconds: Double) {
        if (seconds > 0) sessionSeconds += seconds
    }

    /** The message to show once a limit is reached, else null. */
    fun watchLimitMessage(): String? {
        val access = access ?: return null
        val allowedHours = access.totalAllowedDurationHours ?: 0.0
        if (allowedHours > 0 && (access.totalAccessTime ?: 0.0) + sessionSeconds >= allowedHours * 3600.0) {
            return "Your watch time for this course is used up."
        }
        val factor = access.watchTimeFactor ?: 0.0
        val duration = totalDurationSeconds.takeIf { it > 0 } ?: offlineProgress.getTotalSeconds(lessonId)
        if (factor > 0 && duration > 0 && sessionSeconds >= duration * factor) {
            return "You have reached the watch-time limit for this lesson."
        }
        return null
    }
}
