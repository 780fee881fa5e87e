/*
 * Logs the call and refreshes the "btn_share" button from the controller's current share state.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

import us.zoom.proguard.ZmLog as ZmLogger

internal fun ZmToolbarPageController.refreshWbWebStatus() {
    ZmLogger.log("ZmToolbarPageController", "refreshWbWebStatusFlow")
    updateButton("btn_share", shareButtonState())
}
