package us.zoom.zphone.zpbx.ui.chatmail

internal suspend fun PhonePBXChatMailFragment.observeToggle() {
    val collector = ToggleCollector(this)
    // Suspends the caller while toggle values keep arriving.
    viewModel.toggleFlow().collect(collector)
}
