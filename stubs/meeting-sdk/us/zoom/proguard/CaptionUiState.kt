// Stands in for a missing part of the meeting SDK: the captions' state as the caption pages show it: the options
// offered, and the live caption lines on screen.
package us.zoom.proguard

data class CaptionUiState(
    val canTranslate: Boolean = false,
    val hasSpeakingOption: Boolean = false,
    val localTranscription: Boolean = false,
    val speakingLanguageOption: CaptionLanguageOption? = null,
    val captionLanguageOption: CaptionLanguageOption? = null,
    val isAutoTranscriptionEnabled: Boolean = false,
    val isSpeakingIdentifiedByMe: Boolean = false,
    val showBothCaptions: Boolean = false,
    val translationControlsVisible: Boolean = false,
    val isCaptionServiceReady: Boolean = false,
    val localTranscriptionDisabled: Boolean = false,
    val isCaptionLanguageLocked: Boolean = false,
    val contentMessage: CaptionMessage? = null,
    val translationMessage: CaptionMessage? = null,
    val isLoading: Boolean = true,
) {
    companion object {
        fun defaultState() = CaptionUiState()

        fun createDefault() = CaptionUiState()
    }
}
