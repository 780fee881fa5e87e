// Stands in for a missing part of the meeting SDK: sends a file into a chat through the messenger engine, which has no session here.
package us.zoom.proguard

import android.app.Activity

object ChatFileSender {
    @JvmStatic
    fun sendFileToSession(activity: Activity?, sessionId: String, filePath: String): Boolean {
        ZmLog.i("ChatFileSender", "no chat session to send $filePath to ($sessionId)")
        return false
    }
}
