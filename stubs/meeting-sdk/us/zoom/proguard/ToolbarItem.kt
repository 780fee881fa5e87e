// Stands in for a missing part of the meeting SDK: one button of the meeting's toolbar and its state, as the toolbar
// and its More panel show it.
package us.zoom.proguard

data class ToolbarItem(
    val id: String = "",
    val enabled: Boolean = true,
    val selected: Boolean = false,
    val iconRes: Int = 0,
    val textRes: Int = 0,
    val textResName: String? = null,
    val isActive: Boolean = false,
    val dotEnabled: Boolean = false,
    val badgeText: String? = null,
    val unreadMessageCount: Int = 0,
    val participantCount: Int = 0,
    val onClick: () -> Unit = {},
) {
    fun clickAction(): () -> Unit = onClick
}
