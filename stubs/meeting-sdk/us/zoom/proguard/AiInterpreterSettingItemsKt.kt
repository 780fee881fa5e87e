// Stands in for a missing part of the meeting SDK: turns the interpreter settings into the rows of its list, one per
// setting that has choices.
package us.zoom.proguard

fun AiInterpreterSettingUiState.toSettingListItems(
    onClickTranslateYourVoice: () -> Unit,
    onClickSpokenLanguage: () -> Unit,
    onClickHearLanguage: () -> Unit,
    onClickVoiceStyle: () -> Unit,
): List<AiInterpreterSettingItem> = listOfNotNull(
    translateYourVoice()?.let { AiInterpreterSettingTextItem(it.titleRes, it.selectedName().orEmpty(), onClickTranslateYourVoice) },
    spokenLanguage()?.let { AiInterpreterSettingTextItem(it.titleRes, it.selectedName().orEmpty(), onClickSpokenLanguage) },
    hearLanguage()?.let { AiInterpreterSettingTextItem(it.titleRes, it.selectedName().orEmpty(), onClickHearLanguage) },
    voiceStyle()?.let { AiInterpreterSettingTextItem(it.titleRes, it.selectedName().orEmpty(), onClickVoiceStyle) },
)
