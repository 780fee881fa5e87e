// Stands in for a missing part of the meeting SDK: the advanced caption settings screen: the primary and secondary
// speaking languages.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.component.features.captions.data.LanguageType

@Composable
fun AdvancedSettingsScreen(
    uiState: CaptionUiState2,
    onBack: () -> Unit,
    onLanguageSelected: (LanguageType) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        CaptionTopBar("Advanced settings", onBack)
        CaptionLinkRow("Primary speaking language", uiState.speakingLanguage) { onLanguageSelected(LanguageType.PRIMARY_LANGUAGE) }
        CaptionLinkRow("Secondary speaking language") { onLanguageSelected(LanguageType.SECONDARY_LANGUAGE) }
    }
}
