/*
 * Feeds the restricted flag to a collector that starts with no previous value.
 */
package us.zoom.zphone.zpbx.ui.chatmail

import kotlin.jvm.internal.Ref

internal suspend fun PhonePBXChatMailFragment.observeChatFlag() {
    val state = Ref.ObjectRef<Any>()
    val collector = ChatFlagCollector(state, this)
    viewModel.restricted.collect(collector)
}
