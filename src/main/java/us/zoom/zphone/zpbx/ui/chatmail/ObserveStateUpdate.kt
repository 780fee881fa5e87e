/*
 * Suspends collecting view model events, forwarding each to the fragment's state update.
 */
package us.zoom.zphone.zpbx.ui.chatmail

internal suspend fun PhonePBXChatMailFragment.observeStateUpdate() {
    val collector = ChatStateUpdateCollector(this)
    viewModel.events.collect(collector)
}
