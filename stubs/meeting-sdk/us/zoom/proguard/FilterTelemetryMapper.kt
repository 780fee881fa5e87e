// Stands in for a missing part of the meeting SDK: the telemetry number of a chat list filter; unknown filters are not tracked.
package us.zoom.proguard

object FilterTelemetryMapper {
    @JvmStatic fun toTelemetryType(filterType: Int): Int? = filterType.takeIf { it > 0 }
}
