package com.garrabex.core.offline

/**
 * What the playback path needs to open an offline asset: the stored license record plus the
 * raw key bytes, or a message explaining why playback is blocked.
 */
sealed class PlaybackAccess {
    data class Ready(val stored: OfflineLicenseStore.StoredLicense, val keyBytes: ByteArray) : PlaybackAccess()

    data class Blocked(val message: String) : PlaybackAccess()
}
