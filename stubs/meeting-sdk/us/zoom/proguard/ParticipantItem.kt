// Stands in for a missing part of the meeting SDK: one entry of the participant list as its page reads it.
package us.zoom.proguard

interface ParticipantItem {
    val id: String
    val searchKey: String
    val name: String
    val audioOn: Boolean
    val videoOn: Boolean
    val hasAudio: Boolean
    val hasVideo: Boolean
    val isJoining: Boolean

    fun refresh()
    fun getAvatarIcon(): AvatarModel?
    fun getEmojiIcon(): AvatarModel?
    fun getNvfIcon(): AvatarModel?
    fun getStatusIcons(): List<AvatarModel>
    fun isHandRaised(): Boolean
    fun getChildren(): List<ParticipantItem>
    fun getStatusText(): String?
    fun getRoleLabel(): String?
    fun requestAvatar()
    fun admit()

    // Whether the user joined by phone audio alone; the engine's display data does not say so, so nobody has.
    fun isAudioOnly(): Boolean = false
}
