// Stands in for a missing part of the meeting SDK: one user on the host's create-rooms page.
package us.zoom.proguard

data class BoUserItem(
    val userId: Long,
    val name: String = "",
    val userGUID: String = "",
    val isHost: Boolean = false,
    val isCoHost: Boolean = false,
    val isInWaitingRoom: Boolean = false,
    val isParticipant: Boolean = false,
    val isNotJoined: Boolean = false,
    val avatarUrl: String? = null,
    val canMoveToRoom: Boolean = false,
    val reAssignAction: () -> Unit = {},
    val onClick: () -> Unit = {},
    val enabled: Boolean = true,
    val checked: Boolean = false,
    val onSelectUser: (Long) -> Unit = {},
) {
    val uid: Long get() = userId
    fun showParticipantLabel(): Boolean = isParticipant
    fun displayName(): String = name
    fun isChecked(): Boolean = checked
    fun onSelect(): (Long) -> Unit = onSelectUser
    fun avatarPath(): String? = avatarUrl
    fun avatarColor() = AvatarColors.backgroundColor(name)
}
