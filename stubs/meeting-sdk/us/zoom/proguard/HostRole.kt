// Stands in for a missing part of the meeting SDK: how a user's name is shown, and this user's role in the meeting;
// with no engine there is no user and so no host rights.
package us.zoom.proguard

object HostRole {
    fun getDisplayName(user: UserInfo): String = user.screenName

    @JvmStatic fun isRestricted() = true
    @JvmStatic fun getMyself(): UserInfo? = null
    @JvmStatic fun canUseEnhanceMultishare() = false
    @JvmStatic fun canUseFocusMode() = false
    @JvmStatic fun isWatchOnlyUser(): Boolean = false
}
