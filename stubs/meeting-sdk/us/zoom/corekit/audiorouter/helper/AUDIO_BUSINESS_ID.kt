// Stands in for a missing part of the meeting SDK: the businesses that own an audio router.
package us.zoom.corekit.audiorouter.helper

enum class AUDIO_BUSINESS_ID {
    ZOOM_MEETING
}
