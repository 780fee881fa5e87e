/*
 * Collector that hands each emitted invitation page string to onInvitationPageShouldShow, one at a
 * time, in order.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class InvitationPageCollector(
    private val component: ZappAppComponent
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        handleInvitation(value)
    }

    private suspend fun handleInvitation(page: String) {
        component.onInvitationPageShouldShow(page)
    }
}
