// Stands in for a missing part of the meeting SDK: what opening a session chat takes.
package us.zoom.proguard

import us.zoom.zmsg.navigation2.SessionKey

class ThreadChatNavRequestArgs(
    val sessionKey: SessionKey,
    val isGroup: Boolean,
    val messageId: String?,
    val searchText: String?,
    val fromPush: Boolean,
    val isFromJumpToChat: Boolean,
    val shareFilePath: String?,
    val isFromNotification: Boolean,
    val scheduledDraftId: String?,
)
