package com.garrabex.features.ui.player

sealed class PlaybackState {
    object Allowed : PlaybackState()
    /** Backend refused the stream token with a 403. */
    data class Blocked(val message: String, val reason: String) : PlaybackState()
}
