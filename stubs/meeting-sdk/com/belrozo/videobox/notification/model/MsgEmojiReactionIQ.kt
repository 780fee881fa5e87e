// Stands in for a missing part of the meeting SDK: a reaction to a chat message, sent from a notification while the app is offline.
package com.belrozo.videobox.notification.model

import java.util.UUID

class MsgEmojiReactionIQ(
    val senderId: String,
    val sessionId: String,
    val timestamp: Long,
    val msgId: String,
    val emoji: String = "\uD83D\uDC4D",
    val opType: OpType = OpType.ADD,
    val token: String? = null,
    val domain: String? = null,
    val mpmByUid: Boolean = false
) {
    enum class OpType { ADD, REMOVE }

    // The account and device parts of the sender's id ("account/resource@domain").
    val accountId: String get() = senderId.substringBefore('@').substringBefore('/')
    val resourceId: String get() = senderId.substringBefore('@').substringAfter('/', "")

    val requestId: String = UUID.randomUUID().toString()
}
