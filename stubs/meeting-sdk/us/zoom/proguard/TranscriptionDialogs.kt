// Stands in for a missing part of the meeting SDK: the transcription dialogs (stop confirm, ask the host, a stop request received) and its detail page.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import us.zoom.videomeetings.R

object StopConfirmDialog {
    @Composable
    fun Content(show: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit, onCancel: () -> Unit, dismissOnBackPress: Boolean) {
        if (!show) return
        AlertDialog(
            onDismissRequest = onCancel,
            properties = DialogProperties(dismissOnBackPress = dismissOnBackPress),
            text = { Text(stringResource(R.string.zm_transcript_stop_confirm_h18)) },
            confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.zm_transcript_stop_h18)) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.zm_btn_cancel_160917)) } },
        )
    }
}

object AskHostDialog {
    @Composable
    fun Content(onAsk: () -> Unit, onDismiss: () -> Unit) {
        AlertDialog(
            onDismissRequest = onDismiss,
            text = { Text(stringResource(R.string.zm_transcript_ask_host_h18)) },
            confirmButton = { TextButton(onClick = onAsk) { Text(stringResource(R.string.zm_transcript_ask_h18)) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.zm_btn_cancel_160917)) } },
        )
    }
}

object RequestReceivedDialog {
    @Composable
    fun Content(requesterName: String, show: Boolean, onAccept: () -> Unit, onDecline: () -> Unit, onCancel: () -> Unit, dismissOnBackPress: Boolean) {
        if (!show) return
        AlertDialog(
            onDismissRequest = onCancel,
            properties = DialogProperties(dismissOnBackPress = dismissOnBackPress),
            text = { Text(stringResource(R.string.zm_transcript_request_received_h18, requesterName)) },
            confirmButton = { TextButton(onClick = onAccept) { Text(stringResource(R.string.zm_transcript_stop_h18)) } },
            dismissButton = { TextButton(onClick = onDecline) { Text(stringResource(R.string.zm_transcript_decline_h18)) } },
        )
    }
}

object DetailPage {
    @Composable
    fun Content(uiState: TranscriptionComponents.DetailController.UiState, onClose: () -> Unit, onStop: () -> Unit) {
        if (!uiState.isVisible) return
        Column {
            Text(stringResource(R.string.zm_transcript_title_1064822))
            TextButton(onClick = onStop) { Text(stringResource(R.string.zm_transcript_stop_h18)) }
            TextButton(onClick = onClose) { Text(stringResource(R.string.zm_btn_close)) }
        }
    }
}
