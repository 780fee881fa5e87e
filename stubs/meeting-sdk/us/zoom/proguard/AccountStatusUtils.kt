// Stands in for a missing part of the meeting SDK: what a contact's account status means.
package us.zoom.proguard

object AccountStatusUtils {
    // 0 is an active account; any other status (deactivated, deleted) can't be reached.
    @JvmStatic fun isUnavailable(accountStatus: Int): Boolean = accountStatus != 0
}
