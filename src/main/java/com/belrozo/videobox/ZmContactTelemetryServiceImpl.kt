/*
 * Reports phone interaction telemetry for the videobox route and gives the module name "contact
 * telemetry". Its one working path packs five integer event codes into one PhoneInteractInfoProto
 * and passes it to the SIP app of the ZmPTApp singleton.
 */
package com.belrozo.videobox

import com.belrozo.videobox.ptapp.PhoneProtos
import com.belrozo.videobox.ptapp.ZmPTApp
import us.zoom.annotation.ZmRoute
import us.zoom.core.model.ZmMainboardType
import us.zoom.module.api.telemetry.IContactTelemetryService
import us.zoom.proguard.ZRAMessage
import us.zoom.proguard.ZRAModule

@ZmRoute(
    path = "/videbox/IContactTelemetryService", group = "videobox", name = "IContactTelemetryService"
)
class ZmContactTelemetryServiceImpl: IContactTelemetryService {
    override fun createModule(mainboardType: ZmMainboardType): ZRAModule? {
       return null
    }

    override fun getModuleName(): String {
        return "contact telemetry"
    }

    override fun <T> onMessageReceived(msg: ZRAMessage<T>) {

    }

    override fun trackingPhoneV2InteractionEvents(
        featureName: Int,
        eventType: Int,
        eventLocation: Int,
        eventName: Int,
        eventSource: Int
    ) {
        // Each argument is copied into the builder field by field. build() then makes the one
        // message that is passed on.
        val info = PhoneProtos.PhoneInteractInfoProto.newBuilder().apply {
            this.featureName = featureName
            this.eventType = eventType
            this.eventLocation = eventLocation
            this.eventName = eventName
            this.eventSource = eventSource
        }.build()
        ZmPTApp.getInstance().sipApp.trackingPhoneV2InteractionEvents(info)
    }
}
