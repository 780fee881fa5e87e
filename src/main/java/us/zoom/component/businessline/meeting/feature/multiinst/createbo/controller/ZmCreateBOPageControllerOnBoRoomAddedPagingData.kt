/*
 * Replaces the rooms state value with the given snapshot, exactly as setBoRoomsPagingData does.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import androidx.paging.PagingData
import us.zoom.proguard.CreateBoItem

internal suspend fun ZmCreateBOPageController.onBoRoomAddedPagingData(data: PagingData<CreateBoItem>) {
    roomsFlowOf.value = data
}
