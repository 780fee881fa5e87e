/*
 * Feeds a pager of move-to-room options into the controller, caching pages in the controller's
 * scope and storing each snapshot through setMoveToRoomListPagingData; the call suspends while
 * collection runs.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import androidx.paging.Pager
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.collectLatest
import us.zoom.proguard.BoOptionItem
import us.zoom.proguard.ZmLog

internal suspend inline fun ZmCreateBOPageController.getMoveToRoomListPagingDataJob(
    userPager: Pager<Int, BoOptionItem>
) {
    try {
        // collectLatest cancels handling of an older snapshot once a newer one arrives.
        userPager.flow.cachedIn(scopeOf)
            .collectLatest { setMoveToRoomListPagingData(it) }
    } catch (e: Exception) {
        ZmLog.error("ZmCreateBOPageController", "Error collecting move to room paging data: ${e.message}", e)
    }
}
