// Stands in for a missing part of the meeting SDK: what the video-effects home page shows.
package us.zoom.proguard

import us.zoom.videomeetings.R

class VideoEffectsHomeUiState(
    use: String? = null,
    val showBackBtn: Boolean = false,
    showSetting: Boolean = false,
    showSwitchCamera: Boolean = false,
) {
    // The camera the preview shows.
    val previewSource: String? = use
    val titleResId: Int? = R.string.zm_video_effects_title
    // Switching needs the camera permission and two cameras; the front camera is the mirrored one.
    val showSwitchBtn: Boolean = showSetting
    val enableSwitchCamera: Boolean = showSetting
}
