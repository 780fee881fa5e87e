// Stands in for a missing part of the meeting SDK: how a user's name is shown.
package us.zoom.proguard

object HostRole {
    val instance: HostRole get() = this

    // Whether this user hosts the meeting; the stand-in joins as an attendee.
    fun isHost(): Boolean = false

    fun getDisplayName(user: UserInfo): String = user.screenName
}
