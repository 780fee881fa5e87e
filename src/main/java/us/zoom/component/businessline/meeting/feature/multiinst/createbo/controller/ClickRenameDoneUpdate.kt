/*
 * Ends rename mode for the captured room's id and keeps whatever name was typed, instead of
 * restoring the original.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.CreateBoItem

internal class ClickRenameDoneUpdate(private val roomItem: CreateBoItem) {

    suspend operator fun invoke(item: CreateBoItem): CreateBoItem {
        if (item.roomId == roomItem.roomId) {
            return item.copy(isRenameInEdit = false)
        } else {
            return item
        }
    }
}
