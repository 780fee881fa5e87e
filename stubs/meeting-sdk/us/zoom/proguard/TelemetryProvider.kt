// Stands in for a missing part of the meeting SDK: what hands out the telemetry of notification replies and reactions.
package us.zoom.proguard

interface TelemetryProvider {
    val messageTelemetry: MessageTelemetryManager
    val reactionTelemetry: MessageReactionTelemetryManager
}
