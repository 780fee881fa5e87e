// Stands in for a missing part of the meeting SDK: a meeting whose lobby is open, offered on the pre-meeting home.
package us.zoom.proguard

class LobbyMeetingItem(private val action: () -> Unit = {}) {
    fun action(): () -> Unit = action
}
