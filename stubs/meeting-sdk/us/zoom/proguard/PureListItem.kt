// Stands in for a missing part of the meeting SDK: what a participant-list row shows: name and tag, action button, second
// line, avatar, status pictures, audio and video icons and badges.
package us.zoom.proguard

data class PureListItem(
    val name: String = "",
    val actionText: String? = null,
    val subtitle: String? = null,
    val nameTag: String? = null,
    val avatar: AvatarModel? = null,
    val statusImage: AvatarModel? = null,
    val endImage: AvatarModel? = null,
    val subtitleIconRes: Int? = null,
    val audioIconRes: Int? = null,
    val videoIconRes: Int? = null,
    val isActionEnabled: Boolean = false,
    val badges: List<AvatarModel> = emptyList(),
    val onActionClick: () -> Unit = {},
)
