// Stands in for a missing part of the meeting SDK: how a user's name is shown.
package us.zoom.proguard

object HostRole {
    fun getDisplayName(user: UserInfo): String = user.screenName
}
