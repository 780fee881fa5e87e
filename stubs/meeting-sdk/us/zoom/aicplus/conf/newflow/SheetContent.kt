// Stands in for a missing part of the meeting SDK: the AI Companion sheet's content: the stop panel, or the start panel with its features and start button.
package us.zoom.aicplus.conf.newflow

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun SheetContent(sheetType: SheetType, onDismiss: () -> Unit) {
    when (sheetType) {
        SheetType.STOP -> StopAICompanionUI(onCloseClick = onDismiss)
        SheetType.Default -> StartAICompanionPanel(onDismiss)
    }
}

@Composable
private fun StartAICompanionPanel(onDismiss: () -> Unit) {
    val controller = remember { StartAICompanionController(onDismiss) }
    DisposableEffect(Unit) {
        controller.onStart()
        onDispose { controller.onStop() }
    }
    val state by controller.uiState.collectAsStateWithLifecycle()
    var question by remember(state.questionSection) { mutableStateOf(state.questionSection.isToggleChecked) }
    var summary by remember(state.summarySection) { mutableStateOf(state.summarySection.isToggleChecked) }
    val transcript = state.summarySection.newTranscript.isToggleChecked
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        state.promptItem.promptItem?.let { Text(it.title) }
        ToggleRow(state.questionSection.title, state.questionSection.isVisible, question, state.questionSection.isClickable) { question = it }
        ToggleRow(state.summarySection.title, state.summarySection.isVisible, summary, state.summarySection.isClickable) { summary = it }
        val prompt = state.promptItem
        if (prompt.isBtnVisible && prompt.btnText != 0) {
            Button(onClick = {
                if (prompt.isBtnClickable) {
                    controller.saveAiSelection(question, summary, transcript)
                    prompt.startAiCompanion(question, summary, transcript)
                    onDismiss()
                } else {
                    prompt.askButtonNotClickable(prompt.askButtonNotClickableReason)
                }
            }, modifier = Modifier.fillMaxWidth()) { Text(stringResource(prompt.btnText)) }
        }
    }
}

@Composable
private fun ToggleRow(title: Int, visible: Boolean, checked: Boolean, clickable: Boolean, onChange: (Boolean) -> Unit) {
    if (!visible || title == 0) return
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(title), Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange, enabled = clickable)
    }
}
