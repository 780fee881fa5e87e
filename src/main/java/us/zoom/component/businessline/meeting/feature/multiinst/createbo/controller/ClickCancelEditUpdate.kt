package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.CreateBoItem

// Leaves rename mode for the given room and restores its original name.
internal class ClickCancelEditUpdate(private val roomId: Int) {

    suspend operator fun invoke(item: CreateBoItem): CreateBoItem {
        if (item.roomId == roomId) {
            // Restores the name saved before editing, dropping whatever was typed while rename
            // mode was on.
            return item.copy(
                roomName = item.originalRoomName,
                isRenameInEdit = false
            )
        } else {
            return item
        }
    }
}
