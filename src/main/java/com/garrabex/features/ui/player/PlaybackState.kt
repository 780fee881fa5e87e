package com.garrabex.features.ui.player

/**
 * Blocked always carries a message to show; its reason may be null.
 */
sealed class PlaybackState {
    object Allowed : PlaybackState()
    data class Blocked(val message: String, val reason: String?) : PlaybackState()
}
