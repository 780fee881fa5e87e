// Stands in for a missing part of the meeting SDK: opens a chat at a message; the chat screens are not in the build, so it reports that.
package us.zoom.proguard

import android.app.Activity

class ChatNavigator {
    fun commonJumpToMessage(activity: Activity, sessionId: String, messageId: String, messageTime: Long, threadId: String?, threadTime: Long): Boolean {
        ZmLog.w("ChatNavigator", "no chat screen to open %s at %s", sessionId, messageId)
        return false
    }

    companion object {
        @JvmStatic fun navigateTo(
            inst: IMessengerInst?, navContext: INavContext?, activity: Activity?, sessionId: String?, messageId: String?,
            highlight: String?, position: Long, localTime: Long,
        ) {
            openChat(inst, activity, sessionId)
        }

        @JvmStatic fun openChat(inst: IMessengerInst?, activity: Activity?, sessionId: String?) {
            ZmLog.w("ChatNavigator", "no chat screen to open %s", sessionId)
        }
    }
}
