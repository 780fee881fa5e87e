// Stands in for a missing part of the meeting SDK: the engine's messenger, which knows no user or session here.
package us.zoom.zmsg.ptapp.trigger

import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession

class ZoomMessenger {
    fun blockUserIsBlocked(jid: String?): Boolean = false

    fun getSessionById(sessionId: String?): ZoomChatSession? = null

    val zoomMessengerSpeedDialBuddyGroup: ZoomMessengerSpeedDialBuddyGroup? get() = null
}
