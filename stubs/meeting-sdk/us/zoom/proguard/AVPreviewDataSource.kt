// Stands in for a missing part of the meeting SDK: the meeting's audio and video settings as the join preview reads and sets them.
package us.zoom.proguard

interface AVPreviewDataSource {
    fun userPresetVideoStatus(videoOn: Boolean): Boolean

    fun userPresetAudioStatus(audioOn: Boolean): Boolean

    fun userConfirmAudioType(audioType: Int)

    fun userJoinVoip()

    fun getShowInThumbnail(): Boolean

    fun canShowAvatar(): Boolean

    fun getCanJoinVoIP(): Boolean

    fun hasValidPreviewSlot(): Boolean
}
