// Stands in for a missing part of the meeting SDK: reports telemetry events, each one once. No telemetry service can be
// had: the events reported are kept.
package us.zoom.component.support.other.utility.telemetry

object ZmTelemetryReporter {
    val reported = mutableSetOf<ZmTelemetryEvent>()

    @JvmStatic fun reportOnce(event: ZmTelemetryEvent) {
        reported.add(event)
    }
}
