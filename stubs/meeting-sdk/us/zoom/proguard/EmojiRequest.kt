// Stands in for a missing part of the meeting SDK: the request of an offline reaction.
package us.zoom.proguard

class EmojiRequest(
    val info: String,
    val sessionId: String,
    val senderId: String,
    val timestamp: Long,
    val msgId: String,
    val emoji: String,
    val action: String,
    val mpmByUid: Boolean
) {
    var domain: String? = null
}
