// Stands in for a missing part of the meeting SDK: a room that the host can move a user to.
package us.zoom.proguard

data class BoOptionItem(
    val roomId: Int,
    val roomName: String,
    val userCount: Int = 0,
    val askToJoin: Boolean = false,
    val selected: Boolean = false,
    val onSelectRoom: () -> Unit = {},
) : ClickableItem, BoCheckItem {
    val name: String get() = roomName
    override fun onClick(): () -> Unit = onSelectRoom
    override fun contentDescription(): String = roomName
    override fun onToggle(): () -> Unit = onSelectRoom
}
