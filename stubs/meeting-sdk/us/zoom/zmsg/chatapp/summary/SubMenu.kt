// Stands in for a missing part of the meeting SDK: a chat app's summary sub-menu entry, as its JSON gives it.
package us.zoom.zmsg.chatapp.summary

data class SubMenu(
    val key: String,
    val text: String?,
    val arrow: Boolean?,
)
