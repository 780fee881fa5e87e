// Stands in for a missing part of the meeting SDK: the engine's telemetry (JNI). Nothing is sent; each client log
// goes to the Android log, and events are counted.
package us.zoom.telemetry.jni

import us.zoom.proguard.ZmLog

class TelemetryHelper private constructor() {
    var trackedEvents = 0
        private set

    fun trackEvent(eventId: Int, feature: Int, source: Int, action: Int, location: Int) {
        trackedEvents++
    }

    fun trackEventWithParams(eventId: Int, feature: Int, source: Int, action: Int, location: Int, params: Any?) {
        trackedEvents++
    }

    fun trackClientLog(logTraceName: Int, level: Int, featureName: Int, eventName: Int, code: Int, message: String?) {
        ZmLog.i(TAG, "client log $logTraceName/$featureName/$eventName code=$code: $message")
    }

    companion object {
        private const val TAG = "TelemetryHelper"
        private val instance = TelemetryHelper()

        @JvmStatic fun getInstance(): TelemetryHelper = instance
    }

    // Timed events: nothing is sent; each mark is counted.
    fun reportBegin(builder: TelemetryBase.TelemetryBeginBuilder) { trackedEvents++ }
    fun reportEnd(builder: TelemetryBase.TelemetryEndBuilder) { trackedEvents++ }
}
