// Stands in for a missing part of the meeting SDK: the users whose avatars the meeting has been asked for.
package us.zoom.proguard

object AvatarCache {
    private val users = mutableMapOf<Long, UserInfo>()

    @Synchronized
    fun addAvatar(user: UserInfo) {
        users[user.userID] = user
    }

    // Asks the engine for a participant's picture; without it none comes.
    fun requestAvatar(user: com.belrozo.videobox.confapp.CmmUser) {}
}
