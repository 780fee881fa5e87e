/*
 * Hands an offline-message outcome to a listener that the caller configures, and fires exactly one
 * of its handlers.
 */
package com.belrozo.videobox.notification.impl

import us.zoom.android.network.exception.NetworkException
import us.zoom.proguard.MessageResult
import us.zoom.proguard.NetworkListener
import us.zoom.proguard.NetworkResult

internal suspend fun notifyOfflineCallback(
    callback: (NetworkListener<MessageResult>) -> Unit, 
    isSuccess: Boolean,
    result: MessageResult
) {
    val listener = NetworkListener<MessageResult>()
    callback.invoke(listener)
    
    // Success needs both the flag and a code below 400. For example, code 404 with isSuccess true
    // still goes to onError.
    if (isSuccess && result.code < 400) {
        listener.onSuccess?.invoke(NetworkResult.Success(result))
    } else {
        listener.onError?.invoke(NetworkException.UnknownError(
            result.message ?: "Unknown error", 
            result.code
        ))
    }
}
