// Stands in for a missing part of the meeting SDK: names the chat session a navigation opens, and where from.
package us.zoom.zmsg.navigation2

class SessionKey private constructor(val sessionId: String) {
    var host: Host? = null
        private set

    fun setHost(host: Host): SessionKey = apply { this.host = host }

    companion object {
        @JvmStatic fun buildKey(sessionId: String): SessionKey = SessionKey(sessionId)
    }
}
