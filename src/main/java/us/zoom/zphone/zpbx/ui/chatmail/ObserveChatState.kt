/*
 * Suspends collecting UI state, applying each value to the fragment.
 */
package us.zoom.zphone.zpbx.ui.chatmail

internal suspend fun PhonePBXChatMailFragment.observeChatState() {
    val collector = ChatStateCollector(this)
    viewModel.uiState.collect(collector)
}
