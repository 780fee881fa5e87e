// Stands in for a missing part of the meeting SDK: the video effects that settings can open, by tag.
package us.zoom.feature.videoeffects.ui

enum class ZmVideoEffectsFeature(val tag: String) {
    VIRTUAL_BACKGROUNDS("virtual_backgrounds"),
    VIDEO_FILTERS("video_filters"),
    AVATARS("avatars"),
}
