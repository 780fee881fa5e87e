/*
 * Reports an offline-message failure through invokeCallback, always passing false as the success
 * flag.
 */
package com.belrozo.videobox.notification.impl

import us.zoom.proguard.MessageResult
import us.zoom.proguard.NetworkListener

internal suspend fun reportOfflineFailure(
    callback: (NetworkListener<MessageResult>) -> Unit,
    errorResult: MessageResult
) {
    MessageOperationManager.invokeCallback(callback, errorResult, false)
}
