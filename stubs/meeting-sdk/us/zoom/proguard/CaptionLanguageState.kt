// Stands in for a missing part of the meeting SDK: a caption language list screen's state.
package us.zoom.proguard

import us.zoom.component.features.captions.controller.LanguageSelectionMode

data class CaptionLanguageState(
    val mode: LanguageSelectionMode = LanguageSelectionMode.SPEAKING,
    val title: String = "",
    val languages: List<LanguageItem> = emptyList(),
    val selectedLanguageId: Int = -1,
    val isLoading: Boolean = false,
)
