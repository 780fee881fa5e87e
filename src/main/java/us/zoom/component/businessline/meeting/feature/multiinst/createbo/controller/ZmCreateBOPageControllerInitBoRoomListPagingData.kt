/*
 * Stores a new room-list paging snapshot in the controller's rooms state value.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import androidx.paging.PagingData
import us.zoom.proguard.CreateBoItem

internal suspend fun ZmCreateBOPageController.setBoRoomsPagingData(data: PagingData<CreateBoItem>) {
    roomsFlowOf.value = data
}
