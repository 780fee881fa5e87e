// Stands in for a missing part of the meeting SDK: runs work on an annotation instance under that instance's lock.
package us.zoom.proguard

class AnnoThreadManager private constructor() {
    private val locks = mutableMapOf<AnnoInstConfig, Any>()

    fun runWithLock(config: AnnoInstConfig, task: Runnable) {
        val lock = synchronized(locks) { locks.getOrPut(config) { Any() } }
        synchronized(lock) { task.run() }
    }

    companion object {
        private val instance = AnnoThreadManager()

        @JvmStatic
        fun get(): AnnoThreadManager = instance
    }
}
