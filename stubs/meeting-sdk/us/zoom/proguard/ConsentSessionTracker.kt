// Stands in for a missing part of the meeting SDK: the sessions whose consent request the chat list still shows.
package us.zoom.proguard

object ConsentSessionTracker {
    private val sessions = HashSet<String>()

    @JvmStatic @Synchronized fun add(sessionId: String?) { sessionId?.let { sessions.add(it) } }

    @JvmStatic @Synchronized fun remove(sessionId: String?) { sessions.remove(sessionId) }
}
