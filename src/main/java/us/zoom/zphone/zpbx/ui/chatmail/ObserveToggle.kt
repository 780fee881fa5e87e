/*
 * Suspends collecting trash mode changes, updating the fragment's toggle on each.
 */
package us.zoom.zphone.zpbx.ui.chatmail

internal suspend fun PhonePBXChatMailFragment.observeToggle() {
    val collector = ToggleCollector(this)
    viewModel.trashMode.collect(collector)
}
