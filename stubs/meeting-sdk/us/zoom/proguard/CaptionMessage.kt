// Stands in for a missing part of the meeting SDK: one caption (closed-caption / transcript) message.
package us.zoom.proguard

data class CaptionMessage(
    val id: String,
    val message: String,
    val speakerId: Long,
    val speakerName: String,
    val timeStamp: Long,
    val messageLanguageId: Int,
    val originalLanguageId: Int,
    val needTranslation: Boolean,
    val translatedMessage: String?,
    val avatarPath: String?
) {
    /** A message from the same speaker as the one before it is drawn in that speaker's group. */
    fun isGroupedWith(previous: CaptionMessage?): Boolean = previous != null && previous.speakerId == speakerId

    // The names the caption pages read these fields by.
    val messageId: String get() = id
    val timestamp: Long get() = timeStamp
    val content: String get() = message
    val translation: String? get() = translatedMessage
    val sender: String get() = speakerName
}
