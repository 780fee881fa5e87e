// Stands in for a missing part of the meeting SDK: the routed contact telemetry service interface.
package us.zoom.module.api.telemetry

import us.zoom.proguard.IZmService

interface IContactTelemetryService : IZmService {
    fun trackingPhoneV2InteractionEvents(featureName: Int, eventType: Int, eventLocation: Int, eventName: Int, eventSource: Int)
}
