// Stands in for a missing part of the meeting SDK: the service that keeps the screens of a window cached.
package us.zoom.bridge.core.interfaces.service

interface PageWindowManager {
    // Whether pages are kept, how many, and whether the current one is kept on leaving.
    class CacheConfig(val enabled: Boolean, val maxCount: Int, val keepCurrent: Boolean, val clearOnExit: Boolean)

    fun updateWindowCacheStratety(config: CacheConfig)
}
