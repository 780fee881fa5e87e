// Stands in for a missing part of the meeting SDK: the telemetry number of a chat list order; unknown orders are not tracked.
package us.zoom.proguard

object SortTelemetryMapper {
    @JvmStatic fun toTelemetryType(sortType: Int): Int? = sortType.takeIf { it > 0 }
}
