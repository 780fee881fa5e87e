// Stands in for a missing part of the meeting SDK: the voice translator page's rows, one per setting that has choices.
package us.zoom.proguard

object VoiceTranslatorMenu {
    fun build(
        uiState: AiInterpreterUiState,
        onClickTranslateYourVoiceAction: () -> Unit,
        onClickSpokenLanguageAction: () -> Unit,
        onClickHearLanguageAction: () -> Unit,
        onClickVoiceStyleAction: () -> Unit,
    ): List<SettingItem2> = listOfNotNull(
        row(uiState.translateYourVoiceOptions, onClickTranslateYourVoiceAction),
        row(uiState.spokenLanguageOptions, onClickSpokenLanguageAction),
        row(uiState.hearLanguageOptions, onClickHearLanguageAction),
        row(uiState.voiceStyleOptions, onClickVoiceStyleAction),
    )

    private fun row(option: AiInterpreterOption?, onClick: () -> Unit) =
        option?.let { SelectorItemModel(titleRes = it.titleRes, valueText = it.selectedName(), onClick = onClick) }
}
