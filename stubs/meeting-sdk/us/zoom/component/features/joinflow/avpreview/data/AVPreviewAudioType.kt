// Stands in for a missing part of the meeting SDK: the audio choices of the join preview.
package us.zoom.component.features.joinflow.avpreview.data

enum class AVPreviewAudioType {
    AUDIO_VOIP,
    AUDIO_PHONE,
    AUDIO_NONE,
}
