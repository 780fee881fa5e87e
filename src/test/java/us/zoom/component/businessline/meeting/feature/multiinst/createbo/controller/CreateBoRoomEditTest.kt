/*
 * Applies room-list update objects to a two-room list and checks starting a rename, changing a
 * name, cancelling and folding. A second test checks that a modified user is filled in from the
 * known users by id, and that an unknown user passes through as given.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.CreateBoItem

class CreateBoRoomEditTest {
    /**
     * Room 2 starts in rename edit, so starting a rename on room 1 has to end it.
     */
    private var rooms = listOf(CreateBoItem(1, "Room 1"), CreateBoItem(2, "Room 2", isRenameInEdit = true))

    /**
     * Each update is a suspend function mapped over every room, runBlocking runs it, and the
     * mapped list replaces rooms.
     */
    private fun apply(update: suspend (CreateBoItem) -> CreateBoItem) = runBlocking { rooms = rooms.map { update(it) } }

    @Test
    fun renamingOneRoomEndsTheOthersEditAndCancelRestoresItsName() {
        // Starting a rename clears the edited room's name field and takes the other room out of
        // edit.
        apply(ClickRenameUpdate(rooms[0])::invoke)
        assertTrue(rooms[0].isRenameInEdit)
        assertEquals("", rooms[0].roomName)
        assertFalse(rooms[1].isRenameInEdit)

        // NameChangedUpdate targets room id 1 only, so room 2 keeps its name.
        apply(NameChangedUpdate(1, "Design")::invoke)
        assertEquals("Design", rooms[0].roomName)
        assertEquals("Room 2", rooms[1].roomName)

        // Cancel brings back the name from before the rename and drops Design.
        apply(ClickCancelEditUpdate(1)::invoke)
        assertEquals("Room 1", rooms[0].roomName)
        assertFalse(rooms[0].isRenameInEdit)

        // Folding acts on room 2 alone.
        apply(ClickFoldUpdate(rooms[1])::invoke)
        assertTrue(rooms[1].isFolded)
        assertFalse(rooms[0].isFolded)
    }

    @Test
    fun aModifiedUserKeepsTheRolesAndNameThatTheRoomListKnows() = runBlocking {
        val known = mapOf(7L to BoUserItem(7, "Ann", "guid-7", isHost = true))
        val update = BoRoomUserModifiedUpdate(known)
        // User 7 is known, so the name, guid and host flag come from the map. User 8 is not known,
        // so it comes back unchanged.
        assertEquals(BoUserItem(7, "Ann", "guid-7", isHost = true), update(BoUserItem(7, "?")))
        assertEquals(BoUserItem(8, "Bo"), update(BoUserItem(8, "Bo")))
    }
}
