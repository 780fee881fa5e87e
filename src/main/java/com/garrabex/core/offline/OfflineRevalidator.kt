/*
 * Brings offline content in line with the server. It first sends the queued progress and
 * analytics, then asks the server about each stored license whose revalidation date has come, and
 * deletes the download of any license reported as no longer active.
 */
package com.garrabex.core.offline

import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import android.content.Context
import com.garrabex.core.data.model.OfflineRevalidateRequest
import com.garrabex.core.remote.NetworkModule
import java.time.OffsetDateTime

object OfflineRevalidator {

    suspend fun revalidateOfflineItems(context: Context) {
        OfflineProgressQueue.flushQueue(context)
        VideoAnalyticsQueue.shared.flushQueue(context)

        val allLicenses = OfflineLicenseStore.getAllLicenses(context)

        for (sl in allLicenses) {
            // An unparsable or reached revalidation date means the license must be checked.
            val needsRevalidation = try {
                val revalidateDate = OffsetDateTime.parse(sl.revalidateBy)
                !revalidateDate.isAfter(OffsetDateTime.now())
            } catch (e: Throwable) {
                true
            }

            if (!needsRevalidation) continue

            val result = SafeCall.call {
                NetworkModule.api.revalidateOfflineLicense(
                    OfflineRevalidateRequest(sl.licenseId, sl.deviceId)
                )
            }

            // A failed call or a missing status leaves the download in place; only a status other
            // than active removes it.
            val newStatus = (result as? ApiResult.Success)?.data?.status
            if (newStatus != null && newStatus != "active") {
                OfflineDownloadManager.deleteDownload(context, sl.courseContentId)
            }
        }
    }
}
