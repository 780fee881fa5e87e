/*
 * Sends a phone verification code off the main thread and updates the add-phone dialog with the
 * outcome. The network call runs on Dispatchers.IO, and runCatching captures either its value or
 * its exception. The progress bar is then hidden, and exactly one of the two branches below
 * reacts. On success the task either finishes silently or starts the resend timer. On failure it
 * re-enables the resend view and shows an error toast.
 */
package com.garrabex.features.ui.main

import android.app.AlertDialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.garrabex.features.ResourceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class SendPhoneOtpTask(
    private val bar: ProgressBar,
    private val phone: String,
    private val activity: MainActivity,
    private val dialog: AlertDialog,
    private val view: TextView,
    private val resendText: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            withContext(Dispatchers.IO, SendPhoneOtpCall(phone))
        }
        // The bar is hidden before the branches, so it goes away after a success, a
        // server-reported failure or an exception alike.
        bar.visibility = View.GONE
        result.getOrNull()?.let {
            if (it.isSuccess) {
                // A number that is already verified needs no code; close the dialog directly.
                if (it.message.orEmpty().contains("already verified", ignoreCase = true)) {
                    MainActivity.finishAddPhoneFor(activity, dialog, silent = true)
                } else {
                    Toast.makeText(
                        activity,
                        ResourceIds.string.add_phone_saved,
                        Toast.LENGTH_SHORT,
                    ).show()
                    MainActivity.startResendTimer(view, activity, resendText)
                }
            } else {
                view.isEnabled = true
                Toast.makeText(
                    activity,
                    it.message ?: activity.getString(ResourceIds.string.add_phone_send_failed),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
        result.exceptionOrNull()?.let {
            view.isEnabled = true
            // An HTTP error is decoded through MainActivity. Other exceptions show their own
            // message, and the generic string is used when there is none.
            val msg = (it as? HttpException)?.let { err ->
                MainActivity.extractApiErrorMessageFor(activity, err)
            } ?: it.message ?: activity.getString(ResourceIds.string.add_phone_send_failed)
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
    }
}
