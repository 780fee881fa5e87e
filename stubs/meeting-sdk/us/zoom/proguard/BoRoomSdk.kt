// Stands in for a missing part of the meeting SDK: the engine's breakout rooms as the host's create-rooms page reads them; without the engine no room has users.
package us.zoom.proguard

class BoRoomSdk {
    class RoomController {
        fun getRoomUserCount(roomId: Int): Int = 0
    }

    class CreateBoHelper {
        fun getRoomUsers(unassigned: Boolean, roomId: Int, count: Int, offset: Int): List<BoUserItem>? = null

        // Moving a user between rooms is the engine's work; without it there is no user to move.
        fun moveUser(userId: Long, fromRoomId: Int, toRoomId: Int): Boolean = false
    }

    class BoModule {
        private val roomController = RoomController()

        fun getRoomController(): RoomController = roomController
    }

    class BoController {
        private val createBoHelper = CreateBoHelper()

        fun getCreateBoHelper(): CreateBoHelper = createBoHelper
    }

    class MeetingContext {
        private val boModule = BoModule()

        fun getBoModule(): BoModule = boModule
    }

    class ConfInst {
        private val boController = BoController()

        fun getBoController(): BoController = boController
    }

    private val meetingContext = MeetingContext()
    private val confInst = ConfInst()

    fun getMeetingContext(): MeetingContext = meetingContext

    fun getConfInst(): ConfInst = confInst
}
