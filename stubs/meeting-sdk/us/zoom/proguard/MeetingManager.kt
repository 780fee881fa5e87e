// Stands in for a missing part of the meeting SDK: the engine's current meeting session, of which there is none here. As the
// caption API reads it, it knows no user and no avatar and has only the main meeting instance.
package us.zoom.proguard

open class MeetingSession {
    class UserAvatars {
        fun getAvatarPathForUser(user: UserInfo): String? = null
    }

    class UserService {
        val userAvatars = UserAvatars()

        fun getUserInfo(inst: ConfInstInfo, userId: Long, nodeId: Long): UserInfo? = null
    }

    class MeetingInfo {
        fun canViewAvatar(inst: ConfInstInfo): Boolean = false
    }

    class Conf {
        val meetingInfo = MeetingInfo()
        private val current = ConfInstInfo(1)

        fun getCurrentParticipant(): ConfInstInfo = current
    }

    class AvatarResolver {
        fun hasAvatar(inst: ConfInstInfo, messageId: String): Boolean = false
        fun getAvatarPath(inst: ConfInstInfo, messageId: String): String? = null
    }

    class AvatarModule {
        val avatarResolver = AvatarResolver()
    }

    val userService = UserService()
    val conf = Conf()
    val avatarModule = AvatarModule()

    // The meeting's third-party apps: the engine tells whether one is in the meeting and hears that the notice of them was shown.
    class ThirdAppNotifier {
        fun hasThirdApp(confInfo: ConfInstInfo): Boolean = false
        fun notifyThirdAppNotice(confInstInfo: ConfInstInfo) {}
    }

    // The current meeting as the app-access UI reads it; without the engine there is no meeting info.
    class ConfContext {
        val confInfo: ConfInstInfo? = null
        val confInstInfo = ConfInstInfo(1)
        val thirdAppNotifier = ThirdAppNotifier()
    }

    val confContext = ConfContext()
}

// A session of a hybrid (in-person) event and its lobby controller.
open class HybridMeetingSession : MeetingSession() {
    interface HybridController {
        fun onHybridInfoEvent(data: String)
        fun isLobbyUserIdSameAsLoginUserId(): Boolean
    }

    open fun getHybridController(): HybridController? = null
}

object MeetingManager {
    @JvmStatic fun getCurrentSession(): MeetingSession? = null
}
