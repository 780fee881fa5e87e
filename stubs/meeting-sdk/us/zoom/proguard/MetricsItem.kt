// Stands in for a missing part of the meeting SDK: a card section's telemetry metrics.
package us.zoom.proguard

class MetricsItem(val name: String)
