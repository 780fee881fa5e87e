/*
 * Collects a room's user pager, caching pages in the controller scope, and routes each snapshot to
 * that room's flow through emitRoomUsersPagingData; failures are logged, not rethrown.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import androidx.paging.Pager
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.collectLatest
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.ZmLog

internal suspend inline fun ZmCreateBOPageController.getRoomUsersPagingDataJob(
    userPager: Pager<Int, BoUserItem>,
    roomId: Int,
) {
    try {
        userPager.flow.cachedIn(scopeOf)
            .collectLatest { emitRoomUsersPagingData(roomId, it) }
    } catch (e: Exception) {
        ZmLog.error("ZmCreateBOPageController", "Error collecting room users paging data: ${e.message}", e)
    }
}
