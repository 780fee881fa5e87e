// Stands in for a missing part of the meeting SDK: the cache of safe web view wrappers kept for reuse, by page name.
package us.zoom.unite.reuse

import us.zoom.proguard.WrapperHolder

class ReuseUniteSafeWebViewManager private constructor() {
    private val cache = HashMap<String, WrapperHolder>()

    fun getCache(uniteName: String): WrapperHolder? = cache[uniteName]

    fun putCache(uniteName: String, holder: WrapperHolder) {
        cache[uniteName] = holder
    }

    fun removeCache(uniteName: String) {
        cache.remove(uniteName)
    }

    companion object {
        private val instance = ReuseUniteSafeWebViewManager()

        @JvmStatic fun getInstance(): ReuseUniteSafeWebViewManager = instance
    }
}
