/*
 * Suspends collecting filter types, refreshing chat ids on each emission.
 */
package us.zoom.zphone.zpbx.ui.chatmail

internal suspend fun PhonePBXChatMailFragment.observeChatIds() {
    val collector = ChatIdsCollector(this)
    viewModel.filterTypes.collect(collector)
}
