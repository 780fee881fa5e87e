// Stands in for a missing part of the meeting SDK: the base of its telemetry recorders (the telemetry engine is absent: events are logged and counted).
package us.zoom.proguard

open class TelemetryManager<D, S, R>(private val tag: String) {
    var recordedCount: Int = 0
        private set

    protected fun report(event: String) {
        recordedCount++
        ZmLog.i(tag, event)
    }
}
