// Stands in for a missing part of the meeting SDK: the telemetry of notification actions (the telemetry engine is absent: events are logged).
package us.zoom.proguard

object MessageTracker {
    @JvmStatic fun trackReactionResult(inst: IMessengerInst?, code: String) = ZmLog.i("MessageTracker", "reaction result $code")
    @JvmStatic fun trackReplyResult(inst: IMessengerInst?, code: String) = ZmLog.i("MessageTracker", "reply result $code")
    @JvmStatic fun trackReplyTimeout(inst: IMessengerInst?) = ZmLog.i("MessageTracker", "reply timeout")
}
