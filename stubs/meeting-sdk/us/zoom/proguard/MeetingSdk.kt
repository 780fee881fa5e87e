// Stands in for a missing part of the meeting SDK: the meeting engine as the in-meeting screens reach it. Without the engine it keeps its users and
// listeners in memory and reports only what it is told.
package us.zoom.proguard

class MeetingSdk {
    class WaitingRoomApi {
        private val waitingUsers = mutableMapOf<ConfInstKey, List<UserInfo>>()

        fun getWaitingUsers(confInstInfo: ConfInstInfo): List<UserInfo> = waitingUsers[confInstInfo.getConfInstKey()].orEmpty()

        fun setWaitingUsers(confInstInfo: ConfInstInfo, users: List<UserInfo>) {
            waitingUsers[confInstInfo.getConfInstKey()] = users
        }
    }

    class UserApi {
        private val waitingRoomApi = WaitingRoomApi()

        fun waitingRoomApi(): WaitingRoomApi = waitingRoomApi

        // The users in the meeting; the engine's list is empty without it.
        fun getUsers(confInstInfo: ConfInstInfo): List<UserInfo> = emptyList()
    }

    class UserHelper {
        fun isSameUser(first: UserInfo, second: UserInfo): Boolean = first.userID == second.userID
    }

    class ConfApi {
        private val userApi = UserApi()
        private val userHelper = UserHelper()

        fun userApi(): UserApi = userApi

        fun userHelper(): UserHelper = userHelper
    }

    class Callbacks {
        private val userCallbacks = Observable2<ConfStatusListener>()

        fun userCallbacks(): Observable2<ConfStatusListener> = userCallbacks
    }

    class ConfStatus {
        private val listeners = Observable2<ConfStatusListener>()

        fun liveData(): Observable2<ConfStatusListener> = listeners
    }

    // Commands to the engine about a user (52 admits one from the waiting room); nobody carries them out here.
    class CommandApi {
        fun sendUserCommand(confInstInfo: ConfInstInfo, cmd: Int, userID: Long): Boolean = false
    }

    class ConfContext(private val confStatus: ConfStatus) {
        fun confStatusObserver(): Observable2<ConfStatusListener> = confStatus.liveData()
    }

    // The engine's video layout; without the engine nobody's video is laid out.
    class LayoutProvider {
        fun getVideoUsers(confInstInfo: ConfInstInfo, includeSelf: Boolean, selfFirst: Boolean, limit: Int, excluded: List<Long>): List<VideoUser> =
            emptyList()
    }

    class VideoProviders {
        private val layoutProvider = LayoutProvider()

        fun layoutProvider(): LayoutProvider = layoutProvider
    }

    class ConfInsts {
        fun getConfInstInfo(confInstType: Int, instanceId: Int): ConfInstInfo = ConfInstInfo(confInstType)
    }

    class Providers {
        private val confInsts = ConfInsts()
        private val video = VideoProviders()

        fun confInsts(): ConfInsts = confInsts

        fun video(): VideoProviders = video
    }

    class Sinks {
        private val videoOrderListeners = Observable2<VideoOrderListener>()

        fun videoOrderListeners(): Observable2<VideoOrderListener> = videoOrderListeners
    }

    class ConfService {
        // The main meeting instance.
        fun getConfInstInfo(): ConfInstInfo = ConfInstInfo(1)
    }

    class MeetingService {
        private val confService = ConfService()

        fun getConfService(): ConfService = confService
    }

    private val meetingService = MeetingService()

    fun getMeetingService(): MeetingService = meetingService

    private val providers = Providers()
    private val sinks = Sinks()

    fun providers(): Providers = providers

    fun sinks(): Sinks = sinks

    private val confApi = ConfApi()
    private val callbacks = Callbacks()
    private val commandApi = CommandApi()
    val confStatus = ConfStatus()
    private val confContext = ConfContext(confStatus)

    fun confContext(): ConfContext = confContext

    fun confApi(): ConfApi = confApi

    fun callbacks(): Callbacks = callbacks

    fun commandApi(): CommandApi = commandApi
}
