// Stands in for a missing part of the meeting SDK: one breakout room on the host's create-rooms page, with its edit state and its members.
package us.zoom.proguard

data class CreateBoItem(
    val roomId: Int,
    val roomName: String,
    val originalRoomName: String = roomName,
    val isRenameInEdit: Boolean = false,
    val isFolded: Boolean = false,
    val isRoomMembersUpdated: Boolean = false,
    val usersCount: Int = 0,
    val userTotalCount: Long = 0,
    val waitingUserCount: Int = 0,
    val roomMemberFlag: Int = 0,
    val boUserList: List<BoUserItem> = emptyList(),
    val labelType: Int = 0,
    val labelState: Int = 0,
    val enabled: Boolean = true,
    val joined: Boolean = false,
    val joinEnabled: Boolean = true,
    val canAssignSubAdmin: Boolean = false,
    val onFoldClick: () -> Unit = {},
    val onMoreClick: () -> Unit = {},
    val onRename: () -> Unit = {},
    val onJoin: () -> Unit = {},
    val onSearch: (String) -> Unit = {},
    val onSearchQuery: (String) -> Unit = onSearch,
    val onSearchDone: () -> Unit = {},
    val onSearchFocus: () -> Unit = {},
    val onCreate: () -> Unit = {},
    val onRecreate: () -> Unit = {},
    val onDeleteRooms: () -> Unit = {},
    val onAddRoom: () -> Unit = {},
    val onClose: () -> Unit = {},
) {
    // The fold click folds the room; the row shows its users while it is not folded.
    val isExpanded: Boolean get() = !isFolded

    fun isEditing(): Boolean = isRenameInEdit
    // A room without a name of its own shows the numbered template.
    fun hasCustomName(): Boolean = roomName.isBlank()
    fun roomNumber(): Int = roomId
    fun name(): String = roomName
    fun userCount(): Int = usersCount
    fun labelType(): Int = labelType
    fun isEnabled(): Boolean = enabled
    fun isJoined(): Boolean = joined
    fun isJoinEnabled(): Boolean = joinEnabled
    fun canAssignSubAdmin(): Boolean = canAssignSubAdmin
    // The rename field shows the name being typed.
    fun searchKeyword(): String = roomName
    fun getFoldCallback(): () -> Unit = onFoldClick
}
