// Stands in for a missing part of the meeting SDK: one breakout room on the host's create-rooms page, with its edit state and its members.
package us.zoom.proguard

data class CreateBoItem(
    val roomId: Int,
    val roomName: String,
    val originalRoomName: String = roomName,
    val isRenameInEdit: Boolean = false,
    val isFolded: Boolean = false,
    val isExpanded: Boolean = false,
    val isRoomMembersUpdated: Boolean = false,
    val usersCount: Int = 0,
    val userTotalCount: Long = 0,
    val waitingUserCount: Int = 0,
    val roomMemberFlag: Int = 0,
    val boUserList: List<BoUserItem> = emptyList(),
)
