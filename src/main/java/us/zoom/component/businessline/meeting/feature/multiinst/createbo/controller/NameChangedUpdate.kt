/*
 * Sets the given name on the room with the matching id without leaving rename mode; other rooms
 * are returned unchanged.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.CreateBoItem

internal class NameChangedUpdate(private val roomId: Int, private val newName: String) {

    suspend operator fun invoke(item: CreateBoItem): CreateBoItem {
        if (item.roomId == roomId) {
            return item.copy(roomName = this.newName)
        } else {
            return item
        }
    }
}
