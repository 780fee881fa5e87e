package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.CreateBoItem

// Puts only the given room into rename mode with an empty name.
internal class ClickRenameUpdate(private val roomItem: CreateBoItem) {

    suspend operator fun invoke(item: CreateBoItem): CreateBoItem {
        if (item.roomId == roomItem.roomId) {
            return item.copy(isRenameInEdit = true, roomName = "")
        } else {
            // Every other room leaves rename mode, so at most one room is editing afterwards.
            return item.copy(isRenameInEdit = false)
        }
    }
}
