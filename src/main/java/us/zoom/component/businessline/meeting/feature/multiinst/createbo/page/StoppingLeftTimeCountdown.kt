/*
 * Runs the same per-second countdown on shared state; a value already zero or below returns
 * without delay.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.page

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// 每秒递减剩余时间，直到 0
private suspend fun stoppingLeftTimeCountdown(leftTime: MutableState<Long>) {
    while (leftTime.value > 0) {
        delay(1 * 1000)
        leftTime.value = leftTime.value - 1
    }
}
