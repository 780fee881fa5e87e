// Stands in for a missing part of the meeting SDK: what the caption button and its menu offer.
package us.zoom.proguard

data class CaptionToolbarState(
    val asrSwitchVisible: Boolean = false,
    val asrLanguageDisplay: Boolean = false,
    val hasSpeakingOption: Boolean = false,
    val speakingOptionName: String = "",
    val speakingOptionEnabled: Boolean = false,
    val hasTranslationOption: Boolean = false,
    val translationOptionName: String = "",
    val translationOptionEnabled: Boolean = false,
    val hasLocalCaptionOption: Boolean = false,
    val localCaptionOptionName: String = "",
    val localCaptionOptionEnabled: Boolean = false,
    val hasCaptionOption: Boolean = false,
    val captionOn: Boolean = false,
    val captionOptionEnabled: Boolean = false,
    val captionOptionName: String = "",
    val autoCaptionEnabled: Boolean = false,
    val translationEnabledForUser: Boolean = false,
    val speakingLanguageLocked: Boolean = false,
    val localCaptionEnabled: Boolean = false,
    val transcriptOn: Boolean = false,
    val transcriptVisible: Boolean = false,
    val translationSupported: Boolean = false,
    val captionRequested: Boolean = false,
    val translationRequested: Boolean = false,
    val languageLocked: Boolean = false,
    val isWebinar: Boolean = false,
    val fullTranscriptEnabled: Boolean = false,
    val asrLanguageSwitchEnabled: Boolean = false,
    val captionServiceReady: Boolean = false,
    val captionDetailOpen: Boolean = false,
    val asrLanguageIds: IntArray = IntArray(0),
    val captionIconVisible: Boolean = false,
    val captionSwitchVisible: Boolean = true,
) {
    fun isTranslationOn(): Boolean = translationSupported && translationEnabledForUser

    companion object {
        fun defaultState() = CaptionToolbarState()
    }
}
