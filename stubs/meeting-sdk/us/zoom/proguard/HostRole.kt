// Stands in for a missing part of the meeting SDK: the current user's role in the meeting (no meeting engine here: an ordinary attendee).
package us.zoom.proguard

object HostRole {
    @JvmStatic
    fun isWatchOnlyUser(): Boolean = false
}
