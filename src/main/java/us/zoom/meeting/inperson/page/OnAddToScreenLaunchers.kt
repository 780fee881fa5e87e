/*
 * Starts the page's six bridge collectors, each in its own coroutine within the scope the caller
 * supplies, so a suspended collector never delays the others.
 */
package us.zoom.meeting.inperson.page

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnAddToScreenLaunchers(
    private val page: ZmPersonalMeetingPage
) {
    /**
     * Collectors live as long as the scope; calling this twice on one live scope starts
     * duplicates.
     */
    fun launchAll(scope: CoroutineScope) {
        scope.launch { ZmPersonalMeetingPage.collectConfFailBridge(page) }
        scope.launch { ZmPersonalMeetingPage.collectConfLeaveCompleteBridge(page) }
        scope.launch { ZmPersonalMeetingPage.collectUserConfirmStartArchiveBridge(page) }
        scope.launch { ZmPersonalMeetingPage.collectUserCustomConfirmStartArchiveBridge(page) }
        scope.launch { ZmPersonalMeetingPage.collectAiCompanionIsOnTipsBridge(page) }
        scope.launch { ZmPersonalMeetingPage.collectCloseOtherMeetingBridge(page) }
    }
}
