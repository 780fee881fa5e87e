// Stands in for a missing part of the meeting SDK: a reply written in a notification, as the offline sender takes it.
package us.zoom.proguard

import java.util.UUID

class OfflineMessageParam(
    val myJid: String,
    val myName: String?,
    val text: String,
    val sessionId: String,
    val sessionName: String?,
    val token: String?,
    val messageType: Int,
    val replyMessageId: String?,
    val replyTime: Long,
    val replyName: String?,
    val sessionType: Int
) {
    val messageId: String = UUID.randomUUID().toString()
    private var extraInfo: String? = null
    private var clientMessageId: String = messageId
    private var serverTime: Long = 0L

    fun setExtraInfo(value: String?) { extraInfo = value }
    fun setClientMessageId(value: String) { clientMessageId = value }
    fun setServerTime(value: Long) { serverTime = value }

    // The request the offline queue sends.
    fun toIQ(): OfflineMsgIQ = OfflineMsgIQ(myJid, text, sessionId, replyMessageId, replyTime, replyName, clientMessageId, extraInfo)
}
