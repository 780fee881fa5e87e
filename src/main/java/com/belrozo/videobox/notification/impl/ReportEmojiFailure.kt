/*
 * Reports an emoji failure through invokeEmojiCallback, always passing false as the success flag.
 */
package com.belrozo.videobox.notification.impl

import us.zoom.proguard.EmojiResult
import us.zoom.proguard.NetworkListener

internal suspend fun reportEmojiFailure(
    callback: (NetworkListener<EmojiResult>) -> Unit,
    errorResult: EmojiResult
) {
    MessageOperationManager.invokeEmojiCallback(callback, errorResult, false)
}
