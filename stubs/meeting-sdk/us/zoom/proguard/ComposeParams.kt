// Stands in for a missing part of the meeting SDK: the session, arguments and files that a compose-box app or menu works on.
package us.zoom.proguard

import android.os.Bundle

class ComposeParams(val session: SessionParams, val args: Bundle, val fileData: List<String>) {
    class SessionParams(val sessionId: String, val threadId: String?, val chatType: Int)
}
