// Stands in for a missing part of the meeting SDK: looks up the users of a meeting instance in the engine's user list.
package us.zoom.proguard

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

object ConfUserHelper {
    fun getUserInfo(confInstInfo: ConfInstInfo, userID: Long): UserInfo? =
        ZmMeetingSDKMgr.getInstance().meetingSdk().confApi().userApi().getUsers(confInstInfo).firstOrNull { it.userID == userID }

    fun isHost(userInfo: UserInfo): Boolean = userInfo.isHost
}
