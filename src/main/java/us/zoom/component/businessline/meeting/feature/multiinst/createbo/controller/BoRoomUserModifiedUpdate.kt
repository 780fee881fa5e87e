package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.BoUserItem

// Refreshes a user item with the latest data of the same user from the modified users map.
internal class BoRoomUserModifiedUpdate(
    private val usersItemMap: Map<Long, BoUserItem>
) {

    suspend operator fun invoke(user: BoUserItem): BoUserItem {
        usersItemMap[user.userId]?.let {
            // Only host, co-host, name and GUID come from the map entry; every other field keeps
            // the item's value.
            return user.copy(
                isHost = it.isHost,
                isCoHost = it.isCoHost,
                name = it.name,
                userGUID = it.userGUID
            )
        }
        return user
    }
}
