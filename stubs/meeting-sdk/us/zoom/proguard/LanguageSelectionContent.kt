// Stands in for a missing part of the meeting SDK: a caption language list: its title, the languages with the chosen one
// marked, and a save button.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LanguageSelectionContent(
    uiState: CaptionLanguageState,
    onBackClick: () -> Unit,
    onLanguageClick: (LanguageItem) -> Unit,
    onSaveClick: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        CaptionTopBar(uiState.title, onBackClick) { TextButton(onClick = onSaveClick) { Text("Save") } }
        LazyColumn {
            items(uiState.languages) { item ->
                CaptionLinkRow(item.name, if (item.id == uiState.selectedLanguageId) "✓" else "") { onLanguageClick(item) }
            }
        }
    }
}
