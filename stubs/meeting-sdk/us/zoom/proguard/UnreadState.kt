// Stands in for a missing part of the meeting SDK: the one-off events a chat list's view model sends its screen.
package us.zoom.proguard

import us.zoom.zmsg.dataflow.CommJumpAction

sealed class UnreadState {
    data class ShowDialog(val tag: String) : UnreadState()
    data class ShowToast(val text: String?, val duration: Int) : UnreadState()
    data class OpenChat(val action: CommJumpAction, val sessionId: String) : UnreadState()
}
