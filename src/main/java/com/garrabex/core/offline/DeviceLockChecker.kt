package com.garrabex.core.offline

import android.content.Context
import android.util.Log
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.DeviceInfo
import com.garrabex.core.remote.SafeCall

/**
 * Device-lock check performed against the server before a download, so a course whose
 * download is locked to another device is blocked before the download starts.
 *
 * Source of truth is the user's my-courses list; `isDownloadLocked` + `downloadLockDeviceId`
 * describe the download lock.
 *
 * Logs every decision under tag `DownloadDeviceLock`.
 *
 * Fails OPEN when the my-courses list can't be loaded.
 */
object DeviceLockChecker {

    /**
     * Returns a user-facing reason string if downloading is blocked, or `null` if allowed.
     */
    suspend fun checkDeviceLock(context: Context, courseId: String): String? {
        val deviceId = DeviceInfo.deviceId(context)
        if (courseId.isBlank()) {
            // No course id to correlate on — nothing to gate against.
            Log.i("DownloadDeviceLock", "allow: no courseId passed in")
            return null
        }

        val result = SafeCall.call { NetworkModule.api.getMyCourses() }
        val courses = (result as? ApiResult.Success)?.data
        if (courses == null) {
            val error = (result as? ApiResult.ApiResultError)?.message
            Log.i("DownloadDeviceLock", "allow: my-courses failed ($error) for $courseId")
            return null
        }
        val grant = courses.firstOrNull { it.courseId == courseId }
        if (grant == null) {
            // No server grant known for this course.
            Log.i("DownloadDeviceLock", "allow: no grant matching $courseId in ${courses.map { it.courseId }}")
            return null
        }

        // Device lock: a course whose download is locked to "device A" only downloads on A.
        if (!grant.isDownloadLocked) {
            Log.i("DownloadDeviceLock", "allow: $courseId status=${grant.downloadLockStatus} (not Locked)")
            return null
        }
        val lockedTo = grant.downloadLockDeviceId
        if (lockedTo.isNullOrBlank() || lockedTo.equals(deviceId, ignoreCase = true)) {
            Log.i("DownloadDeviceLock", "allow: $courseId locked to holder=$lockedTo, this device=$deviceId")
            return null
        }

        Log.i(
            "DownloadDeviceLock",
            "BLOCK: $courseId locked to $lockedTo (${grant.downloadLockDeviceName}), this device=$deviceId",
        )
        val holderName = grant.downloadLockDeviceName?.takeIf { it.isNotBlank() } ?: "another device"
        return if (grant.deviceLockingType.equals("Single", ignoreCase = true)) {
            "This course is locked to $holderName. It can only be used on that device — contact " +
                "support to move it to this one."
        } else {
            "This course is downloaded on $holderName. Delete the download there to access it on " +
                "this device."
        }
    }
}
