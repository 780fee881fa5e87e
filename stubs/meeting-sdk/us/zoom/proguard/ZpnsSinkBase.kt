// Stands in for a missing part of the meeting SDK: the base of the push-service engine sinks (no push engine here); it keeps whether the sink is set up.
package us.zoom.proguard

abstract class ZpnsSinkBase {
    private var initialized = false

    abstract fun getTag(): String

    fun isInitialized(): Boolean = initialized

    open fun initialize() {
        initialized = true
        ZmLog.info(getTag(), "sink initialized")
    }

    open fun unInitialize() {
        initialized = false
        ZmLog.info(getTag(), "sink uninitialized")
    }
}
