// Stands in for a missing part of the meeting SDK: the caption settings screen's state.
package us.zoom.proguard

data class CaptionUiState2(
    val captionsOn: Boolean = false,
    val translationOn: Boolean = false,
    val showOriginalAndTranslated: Boolean = false,
    val speakingLanguage: String = "",
    val captionLanguage: String = "",
    val canManageCaptions: Boolean = false,
    val isLocked: Boolean = false,
    val dialogClosed: Boolean = true,
) {
    fun isDialogClosed(): Boolean = dialogClosed

    companion object {
        fun defaultState() = CaptionUiState2()
    }
}
