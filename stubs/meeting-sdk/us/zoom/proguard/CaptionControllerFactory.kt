// Stands in for a missing part of the meeting SDK: makes the caption pages' controllers over the caption API and dispatcher.
package us.zoom.proguard

import us.zoom.component.features.captions.controller.ZmAdvancedSettingsController
import us.zoom.component.features.captions.controller.ZmCaptionDetailController
import us.zoom.component.features.captions.controller.ZmFullTranscriptionController
import us.zoom.component.features.captions.controller.ZmHostSettingController
import us.zoom.component.features.captions.controller.ZmSetCaptionLanguageController

class CaptionControllerFactory(private val component: CaptionComponent) {
    internal fun createHostSettingController() =
        ZmHostSettingController(component.appContext, component.captionApi, component.dispatcher)

    fun createAdvancedSettingsController() =
        ZmAdvancedSettingsController(component.captionApi, component.appContext, component.dispatcher)

    fun createFullTranscriptionController() =
        ZmFullTranscriptionController(component.appContext, component.captionApi, component.dispatcher)

    fun createCaptionDetailController(): ZmCaptionDetailController = component.getDetailController()

    fun createSetCaptionLanguageController() =
        ZmSetCaptionLanguageController(component.appContext, component.captionApi, component.dispatcher)
}
