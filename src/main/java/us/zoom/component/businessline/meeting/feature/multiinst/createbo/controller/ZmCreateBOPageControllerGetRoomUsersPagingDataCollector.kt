/*
 * Sends a user paging snapshot to the flow registered for a room; rooms without a registered flow
 * get nothing.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import androidx.paging.PagingData
import us.zoom.proguard.BoUserItem

internal suspend fun ZmCreateBOPageController.emitRoomUsersPagingData(
    roomId: Int,
    data: PagingData<BoUserItem>
) {
    roomUsersFlowsOf[roomId]?.emit(data)
}
