/*
 * Suspends collecting refresh events; each one ends the pull-to-refresh indicator.
 */
package us.zoom.zphone.zpbx.ui.chatmail

internal suspend fun PhonePBXChatMailFragment.observeRefresh() {
    val collector = RefreshCollector(this)
    viewModel.refreshEvents.collect(collector)
}
