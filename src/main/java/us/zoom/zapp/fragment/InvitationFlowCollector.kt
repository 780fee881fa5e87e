/*
 * Sends invitation-flow values to an InvitationPageCollector, and returns immediately if the view
 * model or the flow is null.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.CoroutineScope

public suspend fun CoroutineScope.collectInvitationFlow(component: ZappAppComponent) {
    component.getCallBackViewModel()
        ?.getInvitationFlow()
        ?.collect(InvitationPageCollector(component))
}
