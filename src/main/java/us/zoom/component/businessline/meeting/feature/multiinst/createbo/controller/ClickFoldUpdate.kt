/*
 * Flips the folded flag on the item whose id matches the captured room.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.CreateBoItem

internal class ClickFoldUpdate(private val room: CreateBoItem) {

    suspend operator fun invoke(item: CreateBoItem): CreateBoItem {
        if (item.roomId == room.roomId) {
            // Reads the flag from the incoming item, not from the captured copy.
            return item.copy(isFolded = !item.isFolded)
        } else {
            return item
        }
    }
}
