// Stands in for a missing part of the meeting SDK: an in-memory cache whose entries expire.
package us.zoom.proguard

import java.util.concurrent.ConcurrentHashMap

object CacheManager {
    private class Entry(val value: Any?, val time: Long)

    private val entries = ConcurrentHashMap<String, Entry>()

    // Null when nothing is stored under key or the entry is older than maxAgeMs.
    fun get(key: String, maxAgeMs: Long): Any? {
        val entry = entries[key] ?: return null
        if (System.currentTimeMillis() - entry.time > maxAgeMs) {
            entries.remove(key)
            return null
        }
        return entry.value
    }

    fun put(key: String, value: Any?) {
        entries[key] = Entry(value, System.currentTimeMillis())
    }
}
