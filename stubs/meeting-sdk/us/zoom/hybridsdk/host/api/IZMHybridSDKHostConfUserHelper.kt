// Stands in for a missing part of the meeting SDK: the hybrid host's view of the meeting's users.
package us.zoom.hybridsdk.host.api

interface IZMHybridSDKHostConfUserHelper {
    fun getAllUserIds(): List<Int>
    fun getMyselfUserId(): Int
    fun getUserDisplayName(userId: Int): String?
    fun isMyself(userId: Int): Boolean
    fun isSameUser(userId1: Int, userId2: Int): Boolean
}
