// Stands in for a missing part of the meeting SDK: one live-transcript message.
package us.zoom.proguard

data class TranscriptMessage(
    val id: String,
    val speakerName: String,
    val avatarUrl: String?,
    val content: String,
    val isHost: Boolean,
    val timestampMs: Long,
    val speakerUserId: Long,
    val isSystem: Boolean = false,
    val avatarResId: Int? = null,
)
