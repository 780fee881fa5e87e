/*
 * Runs the second stage of the toolbar controller's async setup. It attaches observers to the
 * conference, message SDK, dual-mode, interpreter and share event sources, then refreshes the
 * recording, share, AI interpreter and focus mode buttons, runs updateAll() and records the
 * refresh time.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

import us.zoom.component.sdk.messagesdk.ZmMessageSDKMgr
import us.zoom.proguard.ZmDualModeStateHub
import us.zoom.proguard.ZmInterpreterStateHub
import us.zoom.proguard.ZmLog as ZmLogger
import us.zoom.proguard.ZmShareStateHub

internal fun ZmToolbarPageController.finishInitAsync() {
    ZmLogger.log("ZmToolbarPageController", "[initAsync] (2)")
    // Observers are attached before the refresh calls below, so a change that arrives after a
    // button is refreshed still reaches that button.
    confHub().events().aiInterpreterStatus().observe(aiInterpreterStatusObserver())
    confHub().events().aiDualMode().observe(aiDualModeObserver())
    confHub().events().recordingState().observe(recordingStateObserver())
    confHub().events().wbStatus().observe(wbStatusObserver())
    confHub().events().interpreterStatus().observe(interpreterStatusObserver())
    ZmMessageSDKMgr.events().status().observe(messageSdkStatusObserver())
    ZmMessageSDKMgr.events().unread().observe(messageSdkUnreadObserver())
    ZmDualModeStateHub.events().state().observe(dualModeStateObserver())
    ZmInterpreterStateHub.events().state().observe(interpreterStateObserver())
    ZmShareStateHub.events().state().observe(shareStateObserver())
    refreshRecordingButton()
    refreshShareButton()
    refreshAiInterpreterButton()
    updateAll()
    refreshFocusModeButton()
    // Saves the current wall-clock time in epoch milliseconds.
    updateLastRefresh(System.currentTimeMillis())
}
