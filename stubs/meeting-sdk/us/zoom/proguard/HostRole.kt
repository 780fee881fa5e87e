// Stands in for a missing part of the meeting SDK: the current user's role in the meeting and how a user's name is shown
// (no meeting engine here: an ordinary attendee).
package us.zoom.proguard

object HostRole {
    fun getDisplayName(user: UserInfo): String = user.screenName

    @JvmStatic
    fun isWatchOnlyUser(): Boolean = false
}
