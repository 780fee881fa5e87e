// Stands in for a missing part of the meeting SDK: the telemetry of replies sent from notifications.
package us.zoom.proguard

class MessageTelemetryManager : TelemetryManager<OfflineMsgIQ, Boolean, String>("MessageTelemetry") {
    fun recordOfflineMessage(data: OfflineMsgIQ, success: Boolean, resultCode: String, reason: String) =
        report("offline reply session=${data.targetSessionId} success=$success code=$resultCode reason=$reason")

    fun record(data: OfflineMsgIQ, success: Boolean, resultCode: String, reason: String) = recordOfflineMessage(data, success, resultCode, reason)
}
