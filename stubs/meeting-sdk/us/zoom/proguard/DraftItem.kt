// Stands in for a missing part of the meeting SDK: a draft or scheduled message of the team chat, as its lists show it.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.ZMsgProtos

data class DraftItem(
    val draftId: String,
    val sessionId: String,
    val threadId: String,
    val text: String,
    val content: String,
    val serverTime: Long,
    val threadServerTime: Long,
    val scheduledTime: Long,
) {
    companion object {
        fun from(info: ZMsgProtos.DraftItemInfo): DraftItem = DraftItem(
            info.draftId, info.sessionId, info.threadId, info.draft, info.draft,
            info.lastEditingTime, info.threadServerTime, info.scheduledTime,
        )
    }
}
