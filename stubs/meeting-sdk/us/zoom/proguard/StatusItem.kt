// Stands in for a missing part of the meeting SDK: one item of the meeting's status bar (a label with its icon, colour and clicks).
package us.zoom.proguard

data class StatusItem(
    val id: String,
    val text: String = "",
    val title: String = text,
    val iconId: Int = 0,
    val textColorRes: Int = 0,
    val isFixedDisplay: Boolean = false,
    val onClick: () -> Unit = {},
    val onDoubleClick: () -> Unit = {},
    val canAnimate: Boolean = false,
    val autoChangeWhenSmallZoom: Boolean = false,
    val forceShowMeetingTime: Boolean = false,
)
