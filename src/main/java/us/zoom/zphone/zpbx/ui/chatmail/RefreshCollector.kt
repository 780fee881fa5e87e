/*
 * Turns off the fragment's pull-to-refresh indicator on every refresh signal; nothing happens when
 * the swipe layout is null.
 */
package us.zoom.zphone.zpbx.ui.chatmail

import kotlinx.coroutines.flow.FlowCollector

class RefreshCollector(
    private val fragment: PhonePBXChatMailFragment
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        onRefreshSignal(value)
    }

    suspend fun onRefreshSignal(value: Unit) {
        fragment.swipeRefreshLayout?.isRefreshing = false
    }
}
