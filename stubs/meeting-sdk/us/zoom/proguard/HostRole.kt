// Stands in for a missing part of the meeting SDK: how a user's name is shown, and this user's role in the meeting;
// with no engine there is no user and so no host rights.
package us.zoom.proguard

object HostRole {
    val instance: HostRole get() = this

    // Whether this user hosts the meeting; the stand-in joins as an attendee.
    fun isHost(): Boolean = false

    fun getDisplayName(user: UserInfo): String = user.screenName

    @JvmStatic fun isRestricted() = true
    @JvmStatic fun getMyself(): UserInfo? = null
    @JvmStatic fun canUseEnhanceMultishare() = false
    @JvmStatic fun canUseFocusMode() = false
    @JvmStatic fun isWatchOnlyUser(): Boolean = false
    @JvmStatic fun isHostOrCohost(): Boolean = false
    @JvmStatic fun isBOModerator(): Boolean = false
    @JvmStatic fun isWatchOnly(): Boolean = isWatchOnlyUser()
    @JvmStatic fun isBoModerator(): Boolean = false

    // Whether this user is a co-host; the stand-in joins as an attendee.
    fun isCoHost(): Boolean = false
}
