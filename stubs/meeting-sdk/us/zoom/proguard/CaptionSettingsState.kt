// Stands in for a missing part of the meeting SDK: the host's caption settings screen's state.
package us.zoom.proguard

data class CaptionSettingsState(
    val allowCaptions: Boolean = false,
    val lockCaptionLanguage: Boolean = false,
    val translationOn: Boolean = false,
    val speakingLanguageLocked: Boolean = false,
    val isHost: Boolean = false,
    val isCoHost: Boolean = false,
    val visibleHideSelfCaptionSettingsButton: Boolean = false,
    val visibleHideSettingsButton: Boolean = false,
    val anotherHostV: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
)
