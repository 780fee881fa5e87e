/*
 * Requests focus only when the current broadcast status says it needs showing. It waits 150 ms
 * first and retries once, 200 ms later, if the request throws.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.page

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import us.zoom.proguard.BroadcastStatus

/**
 * 延迟请求焦点
 */
private suspend fun requestBroadcastFocusAfterDelay(
    broadcastFocusRequester: FocusRequester,
    needShowBroadCastStatus: State<BroadcastStatus>
) {
    val broadcastStatus = needShowBroadCastStatus.value
    if (!broadcastStatus.needShow()) return

    delay(150)
    try {
        broadcastFocusRequester.requestFocus()
    } catch (e: Exception) {
        // 重试
        delay(200)
        // If this retry also throws, the exception goes to the caller.
        broadcastFocusRequester.requestFocus()
    }
}
