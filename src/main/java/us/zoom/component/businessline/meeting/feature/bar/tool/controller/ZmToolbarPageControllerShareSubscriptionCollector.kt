/*
 * Collects SelectSourceEvent values and, for each one, logs it and refreshes the "btn_share"
 * button from the controller.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.SelectSourceEvent
import us.zoom.proguard.ZmLog as ZmLogger

internal class ZmToolbarPageControllerShareSubscriptionCollector(
    private val controller: ZmToolbarPageController
) : FlowCollector<SelectSourceEvent> {

    /**
     * The event only triggers the refresh; its contents are used for logging alone.
     */
    override suspend fun emit(value: SelectSourceEvent) {
        ZmLogger.log("ZmToolbarPageController", "displayShareSubscriptionInfo value:" + value)
        controller.updateButton("btn_share", controller.shareButtonState())
    }
}
