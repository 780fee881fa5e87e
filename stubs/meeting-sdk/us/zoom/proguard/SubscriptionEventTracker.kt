// Stands in for a missing part of the meeting SDK: the telemetry of the subscription pages (the telemetry engine is absent: events are logged).
package us.zoom.proguard

object SubscriptionEventTracker {
    @JvmStatic fun trackPageVersion(fromLocation: Int, canFreeTrial: Boolean, eventContext: String) =
        ZmLog.i("SubscriptionEventTracker", "page version from=$fromLocation trial=$canFreeTrial $eventContext")

    @JvmStatic fun trackPurchaseEvent(event: Int, eventContext: String, result: String) =
        ZmLog.i("SubscriptionEventTracker", "purchase event=$event result=$result $eventContext")
}
