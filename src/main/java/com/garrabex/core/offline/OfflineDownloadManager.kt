package com.garrabex.core.offline

import android.content.Context
import android.util.Log
import com.garrabex.core.data.model.DownloadLockRequest
import com.garrabex.core.data.model.OfflineLicenseRequest
import com.garrabex.core.data.model.UnbindDeviceRequest
import com.garrabex.core.remote.NetworkModule
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.DeviceInfo
import com.garrabex.core.remote.safeApiCall

/**
 * Downloads content for offline playback and keeps the server-side download lock in step
 * with what is stored on the device.
 */
object OfflineDownloadManager {

    /**
     * Sends a download-lock request ("lock" or "unlock") for a course. Errors are logged and
     * returned rather than thrown; returns null when there is no courseId.
     */
    private suspend fun lockDownload(context: Context, courseId: String?, label: String): ApiResult<*>? {
        // Returning null rather than an error means the caller treats a missing courseId as not
        // refused.
        if (courseId.isNullOrBlank()) {
            Log.w("OfflineDownload", "download-lock $label skipped — no courseId for this content")
            return null
        }
        val res = safeApiCall {
            NetworkModule.api.requestDownloadLock(
                DownloadLockRequest(
                    courseId,
                    DeviceInfo.deviceId(context),
                    DeviceInfo.userAgentName(),
                    label // "lock" on success, "unlock" on removal
                )
            )
        }
        if (res is ApiResult.ApiResultError) {
            Log.w("OfflineDownload", "download-lock $label failed for $courseId (${res.code}): ${res.message}")
        } else {
            Log.i("OfflineDownload", "download-lock $label ok for $courseId")
        }
        return res
    }

    /**
     * For example, mediaId 42 maps to filesDir/offline_media/42.
     */
    fun getMediaDir(context: Context, mediaId: Int): File = File(context.filesDir, "offline_media/$mediaId")

    fun deleteDownload(context: Context, mediaId: Int) {
        // Read the license before deleting it: its courseId drives the server-side teardown.
        val license = OfflineLicenseStore.getLicense(context, mediaId)
        val unlockMediaId = license?.licenseId
        // With no stored license the courseId is empty, so the unlock below is skipped.
        val courseId = license?.courseId.orEmpty()
        val deviceId = DeviceInfo.deviceId(context)
        val mediaDir = getMediaDir(context, mediaId)

        // Local files and licenses are removed right away; the server teardown below runs
        // afterwards, is not awaited, and its failures are only logged.
        mediaDir.deleteRecursively()
        OfflineLicenseStore.deleteLicenses(context, mediaId)

        // Server-side teardown: release the download lock and unbind the device grant.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // Any failed or non-success response leaves access null, which skips both the unlock
            // and the unbind.
            val access = (safeApiCall { NetworkModule.api.getMyCourses() } as? ApiResult.Success)?.data
                ?.firstOrNull { it.courseId == courseId }

            // Unlock only when the server reports the lock as held by this device, comparing
            // device IDs case-insensitively.
            val locked = access != null && access.isDownloadLocked &&
                access.downloadLockDeviceId?.equals(deviceId, ignoreCase = true) == true
            // A Single-device grant keeps its device lock and grant.
            val singleDevice = "Single".equals(access?.deviceLockingType, ignoreCase = true)

            // A Single-device grant returns before both the unlock and the unbind, so neither is
            // sent.
            if (singleDevice) {
                Log.i("OfflineDownload", "delete kept the device lock — grant is Single-device")
                return@launch
            }

            if (courseId.isNotBlank() && locked) lockDownload(context, courseId, "unlock")

            access ?: return@launch
            // The unbind needs the grant id from the access record.
            val unbind = safeApiCall { NetworkModule.api.unbindDevice(UnbindDeviceRequest(access.id, deviceId)) }
            if (unbind is ApiResult.ApiResultError) {
                Log.w("OfflineDownload", "could not unbind device after deleting download (${unbind.code}): ${unbind.message}")
            }
        }
    }

    suspend fun downloadContent(
        context: Context,
        mediaId: Int,
        quality: Int,
        fallbackCourseId: String?,
        onProgress: (Int) -> Unit
    ): DownloadResult = withContext(Dispatchers.IO) {
        // ── 1. Fetch the offline license and the playback metadata before anything touches disk ──
        val deviceId = DeviceInfo.deviceId(context)
        val licenseRes = safeApiCall {
            NetworkModule.api.requestOfflineLicense(
                courseContentId = mediaId,
                request = OfflineLicenseRequest(deviceId)
            )
        }
        val licenseData = (licenseRes as? ApiResult.Success)?.data
            ?: return@withContext DownloadResult.Error(
                (licenseRes as? ApiResult.ApiResultError)?.message
                    ?: "Could not get an offline license for this content."
            )

        val playbackRes = safeApiCall { NetworkModule.api.getContentPlayback(mediaId) }
        val playback = (playbackRes as? ApiResult.Success)?.data
            ?: return@withContext DownloadResult.Error(
                (playbackRes as? ApiResult.ApiResultError)?.message
                    ?: "Could not load this content."
            )

        val streamUrl = playback.streamUrl
        val isPdf = playback.mediaType.equals("Pdf", ignoreCase = true)
        val pdfViewToken = playback.pdfViewToken

        // Fails only when there is no stream URL and the content is not a PDF with a view token;
        // this check makes the later streamUrl!! and pdfViewToken!! non-null.
        if (streamUrl.isNullOrBlank() && (!isPdf || pdfViewToken.isNullOrBlank())) {
            return@withContext DownloadResult.Error("This content has no downloadable stream.")
        }

        // ── 2. Prepare the media directory ──
        val mediaDir = getMediaDir(context, mediaId)
        // Clear any previous download of this media first.
        mediaDir.deleteRecursively()
        mediaDir.mkdirs()
        try {
            onProgress(0)

            // ── 3. Download the payload ──
            //
            // A PDF without a stream URL is fetched through its view token instead.
            val usesOsKeyLayer = isPdf && streamUrl.isNullOrBlank()
            val contentPath: String

            if (!usesOsKeyLayer) {
                if (isPdf) {
                    val encryptedFile = File(mediaDir, "content.rpdf")
                    HlsDownloader.downloadFile(streamUrl!!, encryptedFile, onProgress)
                    contentPath = encryptedFile.absolutePath
                } else {
                    val keyUri = offlineKeyUri(mediaId)
                    val fileName = HlsDownloader.downloadHls(
                        playlistUrl = streamUrl!!,
                        outDir = mediaDir,
                        keyUri = keyUri,
                        keyIv = licenseData.iv,
                        maxHeight = quality,
                        onProgress = onProgress
                    )
                    contentPath = File(mediaDir, fileName).absolutePath
                }
            } else {
                // Reached only for a PDF with a blank stream URL, where the check above guarantees
                // a non-blank view token.
                val body = NetworkModule.api.getPdfStream(pdfViewToken!!)
                val pdfFile = File(mediaDir, "content.pdf")
                HlsDownloader.writeBody(body, pdfFile, onProgress)
                contentPath = pdfFile.absolutePath
            }

            // Progress reaches 100 before the license is saved and the lock is sent, so a rollback
            // can still follow.
            onProgress(100)

            // If playback didn't carry a courseId, fall back to the course the download was
            // initiated from.
            val effectiveCourseId = playback.courseId?.takeIf { it.isNotBlank() } ?: fallbackCourseId

            // 4. Persist the license for this media.
            OfflineLicenseStore.saveLicense(
                context,
                licenseData,
                contentPath,
                playback.title,
                effectiveCourseId,
                playback.mediaType,
                usesOsKeyLayer
            )

            // 5. Record the lock on the server. If the server refuses it with an error code,
            //    roll back locally so no unusable file is left on disk.
            val lockResult = lockDownload(context, effectiveCourseId, "lock")
            // Only an error that carries a code counts as a refusal and triggers the rollback; an
            // error without a code, or a null result when there is no courseId, keeps the
            // download.
            val lockError = (lockResult as? ApiResult.ApiResultError)?.takeIf { it.code != null }

            if (lockError != null) {
                // Drop the downloaded files and the license.
                mediaDir.deleteRecursively()
                OfflineLicenseStore.deleteLicenses(context, mediaId)
                Log.w("OfflineDownload", "download rolled back — lock refused (${lockError.code}): ${lockError.message}")
                return@withContext DownloadResult.Error(lockError.message)
            }

            DownloadResult.Complete
        } catch (e: Exception) {
            // Cancellation must propagate so the coroutine cancels cleanly.
            if (e is CancellationException) throw e
            // Only the media directory is removed here; a license saved before the failure is left
            // in the store.
            mediaDir.deleteRecursively()
            // Fall back to the exception's class name when the message is blank.
            val msg = e.message?.takeIf { it.isNotBlank() } ?: e.javaClass.simpleName
            Log.w("OfflineDownload", "download failed for content $mediaId", e)
            DownloadResult.Error(msg)
        }
    }

    /**
     * A null URI gives false.
     */
    fun isOfflineKey(uri: String?): Boolean = uri?.startsWith("offlinekey://") == true

    fun offlineKeyUri(mediaId: Int): String = "offlinekey://$mediaId"
}
