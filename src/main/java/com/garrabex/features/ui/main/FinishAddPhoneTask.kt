/*
 * Refreshes the user's profile after phone verification, stores the phone-confirmed flag and the
 * phone number in the session, then shows a toast unless silent is set and always dismisses the
 * given dialog. It runs as a suspend function over a coroutine scope that it never uses.
 */
package com.garrabex.features.ui.main

import android.app.AlertDialog
import android.widget.Toast
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.ResourceIds
import kotlinx.coroutines.CoroutineScope

class FinishAddPhoneTask(
    private val silent: Boolean,
    private val activity: MainActivity,
    private val dialog: AlertDialog,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var confirmed = true
        when (val profile = SafeCall.call { NetworkModule.api.getProfile() }) {
            is ApiResult.Success -> {
                // A success with no data or no flag still counts as confirmed, so the session flag
                // becomes true.
                confirmed = profile.data?.isPhoneNumberConfirmed ?: true
                NetworkModule.sessionManager.setPhoneNumberConfirmed(confirmed)
                profile.data?.phoneNumber?.let { NetworkModule.sessionManager.setUserPhone(it) }
            }
            // A failed profile refresh still marks the number as confirmed.
            else -> NetworkModule.sessionManager.setPhoneNumberConfirmed(true)
        }
        if (!silent) {
            Toast.makeText(
                activity,
                ResourceIds.string.add_phone_verified,
                Toast.LENGTH_SHORT,
            ).show()
        }
        dialog.dismiss()
    }
}
