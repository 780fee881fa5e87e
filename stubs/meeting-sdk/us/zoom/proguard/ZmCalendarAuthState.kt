// Stands in for a missing part of the meeting SDK: the state of the pre-meeting tab's toolbar (whether a calendar is connected) and of its expired-authorisation card.
package us.zoom.proguard

data class ZmCalendarAuthState(
    val visible: Boolean = false,
    val message: String = "",
    val dismissAction: () -> Unit = {},
    val confirmAction: () -> Unit = {},
)
