/*
 * Updates the "btn_share" toolbar button each time a ShareCommands value is collected, and logs
 * the value first.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ShareCommands
import us.zoom.proguard.ZmLog as ZmLogger

internal class ZmToolbarPageControllerShareOutContentCollector(
    private val controller: ZmToolbarPageController
) : FlowCollector<ShareCommands> {

    /**
     * The new share button state comes from controller.shareButtonState(), not from the collected
     * value.
     */
    override suspend fun emit(value: ShareCommands) {
        ZmLogger.log("ZmToolbarPageController", "shareOutContentInfo value:" + value)
        controller.updateButton("btn_share", controller.shareButtonState())
    }
}
