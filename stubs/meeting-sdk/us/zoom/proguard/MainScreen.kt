// Stands in for a missing part of the meeting SDK: the caption settings screen: the speaking and caption languages, the
// "original and translated" switch, the full transcript, the caption detail and the host's and advanced settings.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.component.features.captions.data.LanguageType

@Composable
fun MainScreen(
    uiState: CaptionUiState2,
    onBack: () -> Unit,
    onLanguageTypeChanged: (LanguageType) -> Unit,
    onDoNotAskAgainChanged: (Boolean) -> Unit,
    onViewFullTranscript: () -> Unit,
    onShowOriginalAndTranslatedChanged: (Boolean) -> Unit,
    onHostSettings: () -> Unit,
    onCaptionDetail: () -> Unit,
    onAdvancedSettings: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        CaptionTopBar("Captions", onBack)
        CaptionLinkRow("My speaking language", uiState.speakingLanguage) { onLanguageTypeChanged(LanguageType.SPEAKING) }
        CaptionLinkRow("My caption language", uiState.captionLanguage) { onLanguageTypeChanged(LanguageType.TRANSLATION) }
        CaptionSwitchRow("Show original and translated", uiState.showOriginalAndTranslated, onShowOriginalAndTranslatedChanged)
        CaptionSwitchRow("Don't ask me to select my caption language", false, onDoNotAskAgainChanged)
        CaptionLinkRow("View full transcript", onClick = onViewFullTranscript)
        CaptionLinkRow("Caption detail", onClick = onCaptionDetail)
        if (uiState.canManageCaptions) CaptionLinkRow("Host caption settings", onClick = onHostSettings)
        CaptionLinkRow("Advanced settings", onClick = onAdvancedSettings)
    }
}
