// Stands in for a missing part of the meeting SDK: the engine's telemetry. No telemetry service can be had: events are
// counted, and sent nowhere.
package us.zoom.telemetry.jni

class TelemetryHelper private constructor() {
    var trackedEvents = 0
        private set

    fun trackEvent(eventId: Int, feature: Int, source: Int, action: Int, location: Int) {
        trackedEvents++
    }

    fun trackEventWithParams(eventId: Int, feature: Int, source: Int, action: Int, location: Int, params: Any?) {
        trackedEvents++
    }

    companion object {
        private val instance = TelemetryHelper()

        @JvmStatic fun getInstance(): TelemetryHelper = instance
    }
}
