/*
 * Replaces the controller's move-to-room paging snapshot with the given one, dropping whatever was
 * held before.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import androidx.paging.PagingData
import us.zoom.proguard.BoOptionItem

internal suspend fun ZmCreateBOPageController.setMoveToRoomListPagingData(data: PagingData<BoOptionItem>) {
    moveToRoomFlowOf.value = data
}
