// Stands in for a missing part of the meeting SDK: a chat session as the compose box and the drafts screens see it, and what it allows its user.
package us.zoom.proguard

import us.zoom.zmsg.model.ZmBuddyMetaInfo

interface SessionInfo {
    val sessionId: String?
    val threadId: String? get() = null
    val isRobot: Boolean get() = false
    val isZoomRoom: Boolean get() = false

    fun isMultiInstance(): Boolean = false

    fun isGroupSession(): Boolean = false

    fun getBuddyMetaInfo(): ZmBuddyMetaInfo? = null

    fun isAnnouncementSession(): Boolean = false

    // A session open in the compose box is open to its member, group and threads alike.
    fun hasGroupAccess(): Boolean = true

    fun hasThreadAccess(): Boolean = true

    companion object {
        operator fun invoke(sessionId: String, groupAccess: Boolean, threadAccess: Boolean): SessionInfo = object : SessionInfo {
            override val sessionId: String = sessionId
            override fun hasGroupAccess(): Boolean = groupAccess
            override fun hasThreadAccess(): Boolean = threadAccess
        }
    }
}
