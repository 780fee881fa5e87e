package com.garrabex.core.offline

/**
 * Outcome of an offline download, published to [OfflineDownloads.completionFlow].
 */
sealed class DownloadResult {
    /** The download finished. */
    object Complete : DownloadResult()

    /** The download failed; [message] describes why. */
    data class Error(val message: String) : DownloadResult()
}
