package com.garrabex.features.ui.player

/**
 * Blocked always carries a message to show; its reason may be null.
 */
sealed class PlaybackState {
    object Allowed : PlaybackState()
    /** Backend refused the stream token with a 403. */
    data class Blocked(val message: String, val reason: String?) : PlaybackState()
}
