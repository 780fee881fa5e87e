// Stands in for a missing part of the meeting SDK: keeps repeated engine requests for the same ids from going out again within a while.
package us.zoom.proguard

class RequestFilter(private val intervalMs: Long) {
    private val lastRequested = HashMap<String, Long>()

    // The ids not requested within the interval; they count as requested now.
    @Synchronized
    fun select(ids: List<String>): List<String> {
        val now = System.currentTimeMillis()
        return ids.distinct().filter { id -> (lastRequested[id]?.let { now - it >= intervalMs } ?: true).also { if (it) lastRequested[id] = now } }
    }
}
