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
        private val userCallbacks = ConfStatusListenerList()

        fun userCallbacks(): ConfStatusListenerList = userCallbacks
    }

    class ConfStatus {
        private val listeners = ConfStatusListenerList()

        fun liveData(): ConfStatusListenerList = listeners
    }

    // Commands to the engine about a user (52 admits one from the waiting room); nobody carries them out here.
    class CommandApi {
        fun sendUserCommand(confInstInfo: ConfInstInfo, cmd: Int, userID: Long): Boolean = false
    }

    private val confApi = ConfApi()
    private val callbacks = Callbacks()
    private val commandApi = CommandApi()
    val confStatus = ConfStatus()

    fun confApi(): ConfApi = confApi

    fun callbacks(): Callbacks = callbacks

    fun commandApi(): CommandApi = commandApi
}
