/*
 * Builds a fresh listener, lets the caller fill in its handlers, then fires onSuccess or onError
 * based only on isSuccess.
 */
package com.belrozo.videobox.notification.impl

import us.zoom.android.network.exception.NetworkException
import us.zoom.proguard.EmojiResult
import us.zoom.proguard.NetworkListener
import us.zoom.proguard.NetworkResult

internal suspend fun notifyEmojiCallback(
    callback: (NetworkListener<EmojiResult>) -> Unit, 
    isSuccess: Boolean,
    result: EmojiResult
) {
    val listener = NetworkListener<EmojiResult>()
    // The callback must set the handlers here, because any handler still null is skipped by the
    // safe calls below.
    callback.invoke(listener)
    
    if (isSuccess) {
        listener.onSuccess?.invoke(NetworkResult.Success(result))
    } else {
        listener.onError?.invoke(NetworkException.UnknownError(
            result.message, 
            result.code
        ))
    }
}
