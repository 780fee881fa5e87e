// Stands in for a missing part of the meeting SDK: a meeting whose lobby is open, offered on the pre-meeting home.
package us.zoom.proguard

class LobbyMeetingItem(
    private val action: () -> Unit = {},
    private val eventName: String = "",
    private val important: Boolean = true,
    private val transfer: CrossBannerItem = CrossBannerItem(),
) {
    fun action(): () -> Unit = action
    fun eventName(): String = eventName
    fun eventFlag(): Boolean = important
    fun transferAction(): CrossBannerItem = transfer
}
