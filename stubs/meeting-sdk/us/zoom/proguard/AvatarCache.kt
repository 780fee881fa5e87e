// Stands in for a missing part of the meeting SDK: the users whose avatars the meeting has been asked for.
package us.zoom.proguard

object AvatarCache {
    private val users = mutableMapOf<Long, UserInfo>()

    @Synchronized
    fun addAvatar(user: UserInfo) {
        users[user.userID] = user
    }
}
