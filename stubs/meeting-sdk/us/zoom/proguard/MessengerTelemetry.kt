// Stands in for a missing part of the meeting SDK: the messenger's telemetry; without the engine's telemetry the events go to the log.
package us.zoom.proguard

object MessengerTelemetry {
    @JvmStatic fun trackEvent(inst: IMessengerInst, event: Int) = ZmLog.d("MessengerTelemetry", "event $event")
}
