/*
 * Decides after launch whether to prompt for an app update by fetching version info from the
 * remote API and comparing it with the installed version. checkForUpdate runs the fetch in the
 * owner's lifecycle scope and compares through isVersionBelow, which relies on parseVersion. It
 * then hands the result to showUpdatePrompt, whose update button calls openUpdateUrl. A forced
 * prompt cannot be dismissed, and it closes the task's activities after opening the update target.
 * A failed or empty API result skips the check silently.
 */
package app.update

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.AppBootstrap
import com.garrabex.core.data.model.AppVersion
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import kotlinx.coroutines.launch

object AppUpdateGate {

    /** Compares dotted versions (e.g. 1.0.0 < 1.0.1). Returns false if either side is missing or invalid. */
    fun isVersionBelow(installed: String?, target: String?): Boolean {
        val left = parseVersion(installed) ?: return false
        val right = parseVersion(target) ?: return false
        // The shorter list is padded with zeros, so "1.0" vs "1.0.1" compares 0 with 1 and returns
        // true, while "1.2" vs "1.2.0" is equal and returns false.
        val count = maxOf(left.size, right.size)
        for (i in 0 until count) {
            val a = left.getOrElse(i) { 0 }
            val b = right.getOrElse(i) { 0 }
            // The first differing component decides, numerically: 1.10.0 vs 1.9.5 compares 10 with
            // 9 and returns false.
            if (a != b) return a < b
        }
        return false
    }

    // Splits a dotted version into numbers; null if blank or any part is not a number.
    private fun parseVersion(raw: String?): List<Int>? {
        val value = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // The return inside the lambda exits parseVersion itself, so one non-numeric part such as
        // "0-beta" rejects the whole string.
        return value.split('.').map { part ->
            part.toIntOrNull() ?: return null
        }
    }

    private fun openUpdateUrl(activity: Activity, url: String?) {
        // A null or blank update URL falls back to the Play Store listing for this app's own
        // package.
        val target = url?.takeIf { it.isNotBlank() }
            ?: "https://play.google.com/store/apps/details?id=${activity.packageName}"
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } catch (e: ActivityNotFoundException) {
            Log.w("AppUpdateGate", "no handler for update target $target", e)
        }
    }

    private fun showUpdatePrompt(activity: Activity, info: AppVersion, forced: Boolean) {
        val notes = info.releaseNotes?.takeIf { it.isNotBlank() }
        val message = buildString {
            append(
                activity.getString(
                    if (forced) R.string.update_required_message else R.string.update_available_message,
                    info.latestVersion ?: ""
                )
            )
            if (notes != null) {
                append("\n\n")
                append(notes)
            }
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(if (forced) R.string.update_required_title else R.string.update_available_title)
            .setMessage(message)
            .setPositiveButton(R.string.update_now_button) { _, _ ->
                openUpdateUrl(activity, info.updateUrl)
                // Closing every activity in the task keeps the user from continuing on the
                // outdated version.
                if (forced) activity.finishAffinity()
            }
        if (forced) {
            // With no negative button and no cancel, the update button is the only way out of a
            // forced prompt.
            builder.setCancelable(false)
        } else {
            builder.setNegativeButton(R.string.update_later_button, null)
        }
        builder.show()
    }

    fun checkForUpdate(activity: Activity, owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            val versionInfo = when (val result = SafeCall { NetworkModule.api.getAppVersion("android") }) {
                is ApiResult.Success -> result.data ?: return@launch
                else -> return@launch
            }
            // The network call suspends, so the activity may have finished meanwhile, and a dialog
            // must not be shown on it.
            if (activity.isFinishing || activity.isDestroyed) return@launch
            val installed = AppBootstrap.installedVersion()
            val belowMin = isVersionBelow(installed, versionInfo.minSupportedVersion)
            val belowLatest = isVersionBelow(installed, versionInfo.latestVersion)
            Log.d(
                "AppUpdateGate",
                "installed=$installed latest=${versionInfo.latestVersion} min=${versionInfo.minSupportedVersion} mandatory=${versionInfo.isMandatoryUpdate} belowLatest=$belowLatest belowMinimum=$belowMin"
            )
            // Order matters: below minimum always forces; below latest forces only when flagged
            // mandatory, otherwise it is optional. Installed 2.0.0 with min 2.1 gives a forced
            // prompt, and at or above latest there is no prompt.
            when {
                belowMin -> showUpdatePrompt(activity, versionInfo, forced = true)
                belowLatest && versionInfo.isMandatoryUpdate -> showUpdatePrompt(activity, versionInfo, forced = true)
                belowLatest -> showUpdatePrompt(activity, versionInfo, forced = false)
            }
        }
    }
}
