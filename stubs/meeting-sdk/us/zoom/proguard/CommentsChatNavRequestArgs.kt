// Stands in for a missing part of the meeting SDK: what opening a thread's comments takes.
package us.zoom.proguard

import us.zoom.zmsg.navigation2.SessionKey

class CommentsChatNavRequestArgs(
    val sessionKey: SessionKey,
    val threadId: String?,
    val messageId: String?,
    val serverTime: Long,
    val isGroup: Boolean,
    val scheduledDraftId: String?,
)
