// Stands in for a missing part of the meeting SDK: opens a chat at a message; the chat screens are not in the build, so it reports that.
package us.zoom.proguard

import android.app.Activity

class ChatNavigator {
    fun commonJumpToMessage(activity: Activity, sessionId: String, messageId: String, messageTime: Long, threadId: String?, threadTime: Long): Boolean {
        ZmLog.w("ChatNavigator", "no chat screen to open %s at %s", sessionId, messageId)
        return false
    }
}
