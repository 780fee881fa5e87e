// Stands in for a missing part of the meeting SDK: runs a call while holding a lock.
package us.zoom.proguard

class LockHelper private constructor() {
    interface LockedCallable<T> {
        fun call(): T
    }

    fun <T> callWithLock(lock: Any, callable: LockedCallable<T>): T = synchronized(lock) { callable.call() }

    companion object {
        private val instance = LockHelper()

        @JvmStatic fun getInstance(): LockHelper = instance
    }
}
