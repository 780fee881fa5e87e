// Stands in for a missing part of the meeting SDK: the popup that the meeting screen shows, by the route of its page; none by default.
package us.zoom.proguard

data class PopupState(val popupTip: String? = null) {
    fun route(): String? = popupTip
}
