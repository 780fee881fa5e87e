// Stands in for a missing part of the meeting SDK: the engine's current meeting session, of which there is none here.
package us.zoom.proguard

open class MeetingSession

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
