/*
 * Only the map's keys matter: each listed room gets its count queried live from the SDK room
 * controller, and other rooms pass through unchanged.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.CreateBoItem

// Reloads the user count of rooms listed in the changed rooms map.
internal class RoomUserCountChangeUpdate(
    private val roomItemMap: Map<Int, Int>,
    private val controller: ZmCreateBOPageController
) {

    suspend operator fun invoke(item: CreateBoItem): CreateBoItem {
        // The count comes from the SDK call below, not from this map value.
        if (roomItemMap[item.roomId] != null) {
            return item.copy(
                usersCount = controller.sdkOf.getMeetingContext().getBoModule().getRoomController()
                    .getRoomUserCount(item.roomId)
            )
        }
        return item
    }
}
