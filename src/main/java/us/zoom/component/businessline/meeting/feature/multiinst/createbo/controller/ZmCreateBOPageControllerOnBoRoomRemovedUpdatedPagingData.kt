/*
 * Decides whether a room item survives removal: true unless its id is in the removed array.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.CreateBoItem

internal suspend fun CreateBoItem.onBoRoomRemovedUpdatedPagingData(
    removedRoomIdArray: IntArray
): Boolean {
    return !removedRoomIdArray.contains(roomId)
}
