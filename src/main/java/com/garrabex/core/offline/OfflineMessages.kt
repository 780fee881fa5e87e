package com.garrabex.core.offline

import android.content.Context
import com.garrabex.core.data.model.OfflineRevalidateRequest
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.DeviceInfo
import com.garrabex.core.remote.SafeCall
import java.io.File
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OfflineMessages {

    /** User-facing message for a revalidate [reason] code, with a generic one for unknown codes. */
    private fun messageFor(reason: String): String =
        when (reason) {
            "expired" -> "This download has expired."
            "revoked" -> "This download's access was revoked."
            "not_found" -> "This download is no longer available."
            "wrong_device" -> "This download isn't valid on this device."
            else -> "This download is no longer valid."
        }

    /**
     * Check, just before a file is opened for playback, that an asset may be played offline.
     * Returns a [PlaybackAccess.Ready] to play or a [PlaybackAccess.Blocked] carrying a
     * message to surface to the user.
     */
    suspend fun revalidate(context: Context, courseContentId: Int): PlaybackAccess = withContext(Dispatchers.IO) {
        val stored = OfflineLicenseStore.getLicense(context, courseContentId)
        // Block the not-downloaded state up front.
        if (stored?.localMediaPath == null || !File(stored.localMediaPath).exists()) {
            return@withContext PlaybackAccess.Blocked("This content hasn't been downloaded.")
        }

        // A download bound to another device doesn't play here.
        val deviceId = DeviceInfo.deviceId(context)
        if (stored.deviceId.isNotBlank() && stored.deviceId != deviceId) {
            return@withContext PlaybackAccess.Blocked("This download belongs to another device. Download it again on this device.")
        }

        // 1. Server-issued wall-clock expiry, decided on-device. An unparseable date doesn't block.
        val expiry = runCatching { OffsetDateTime.parse(stored.expiresAt) }.getOrNull()
        if (expiry != null && expiry.isBefore(OffsetDateTime.now())) {
            return@withContext PlaybackAccess.Blocked("This download has expired. Connect to the internet and download it again.")
        }

        // 2. Periodic revalidation (server round-trip) once the revalidate-by date has passed.
        // An unparseable date skips it.
        val revalidateBy = runCatching { OffsetDateTime.parse(stored.revalidateBy) }.getOrNull()
        if (revalidateBy != null && revalidateBy.isBefore(OffsetDateTime.now())) {
            val result =
                SafeCall.call {
                    NetworkModule.api.revalidateOfflineLicense(
                        OfflineRevalidateRequest(stored.licenseId, stored.deviceId),
                    )
                }
            when (val status = (result as? ApiResult.Success)?.data?.status) {
                "active" -> Unit
                null -> return@withContext blockedUntilOnline() // no answer from the server — fail closed
                else -> {
                    // The server no longer considers the grant active: drop the files.
                    OfflineDownloadManager.deleteDownload(context, courseContentId)
                    return@withContext PlaybackAccess.Blocked(messageFor(status))
                }
            }
        }

        // No keys to unwrap for plaintext content.
        if (stored.isPlaintextContent) return@withContext PlaybackAccess.Ready(stored, ByteArray(0))
        val keyBytes = runCatching { DrmKeyWrapper.unwrapKey(stored.wrappedKey) }.getOrNull()
            ?: return@withContext PlaybackAccess.Blocked("Couldn't unlock this download on this device.")
        PlaybackAccess.Ready(stored, keyBytes)
    }

    private fun blockedUntilOnline(): PlaybackAccess.Blocked = PlaybackAccess.Blocked(
        "This download needs to reconnect online before it can play again. Connect and try again.",
    )
}
