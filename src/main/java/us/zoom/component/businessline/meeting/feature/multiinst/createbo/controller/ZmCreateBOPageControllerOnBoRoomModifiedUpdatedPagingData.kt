/*
 * Merges an updated room item with the previous item found by room id, so a modified room keeps
 * its earlier user list, counts, member flag and waiting count. Before merging it tells the
 * controller when the old room had zero users. For an expanded room whose count did not grow by
 * more than one page, it also fetches users from the SDK and forwards them as refreshed.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.BoUserListParser
import us.zoom.proguard.CreateBoItem

internal suspend fun CreateBoItem.onBoRoomModifiedUpdatedPagingData(
    roomItemMap: Map<Int, CreateBoItem>,
    controller: ZmCreateBOPageController
): CreateBoItem {
    val oldCreateBoRoomItem = roomItemMap[roomId]
    var newCreateBoRoomItem = this
    // With no previous entry the receiver is returned unchanged.
    if (oldCreateBoRoomItem != null) {
        if (oldCreateBoRoomItem.userTotalCount.toInt() == 0) {
            controller.forwardRoomUserRemoved(oldCreateBoRoomItem.roomId)
        }
        // reload the room's users from the sdk
        if (newCreateBoRoomItem.isExpanded && newCreateBoRoomItem.userTotalCount <= oldCreateBoRoomItem.userTotalCount + controller.pageSizeOf) {
            val offset = oldCreateBoRoomItem.userTotalCount.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            val boRoomMemberList = controller.sdkOf.getConfInst().getBoController().getCreateBoHelper().getRoomUsers(
                false,
                newCreateBoRoomItem.roomId,
                1,
                offset
            )?.let { BoUserListParser.parseBoUsers(it) }

            if (boRoomMemberList != null) {
                controller.forwardRoomUsersRefreshed(newCreateBoRoomItem.roomId, boRoomMemberList)
            }
        }
        // keep the old item's user list, counts and member flag
        newCreateBoRoomItem = newCreateBoRoomItem.copy(
            boUserList = oldCreateBoRoomItem.boUserList,
            userTotalCount = oldCreateBoRoomItem.userTotalCount,
            roomMemberFlag = oldCreateBoRoomItem.roomMemberFlag,
            waitingUserCount = oldCreateBoRoomItem.waitingUserCount
        )
    }
    return newCreateBoRoomItem
}
