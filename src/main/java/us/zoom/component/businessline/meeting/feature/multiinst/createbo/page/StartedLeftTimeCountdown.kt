/*
 * Decrements shared state once per second until it reaches zero; a start of 3 ends after three
 * seconds.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.page

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// 每秒递减剩余时间，直到 0
private suspend fun startedLeftTimeCountdown(leftTime: MutableState<Long>) {
    while (leftTime.value > 0) {
        delay(1 * 1000)
        leftTime.value = leftTime.value - 1
    }
}
