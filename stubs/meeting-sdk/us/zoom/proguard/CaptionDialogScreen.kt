// Stands in for a missing part of the meeting SDK: the caption page's sheet that asks to select the caption language, with
// a "don't ask again" check.
package us.zoom.proguard

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment

@Composable
fun CaptionDialogScreen(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: (Boolean) -> Unit,
    cancelText: String,
    onCancel: (Boolean) -> Unit,
) {
    var doNotAskAgain by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = { onCancel(doNotAskAgain) },
        title = { Text(title) },
        text = {
            Column {
                Text(message)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = doNotAskAgain, onCheckedChange = { doNotAskAgain = it })
                    Text("Don't ask again")
                }
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(doNotAskAgain) }) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = { onCancel(doNotAskAgain) }) { Text(cancelText) } },
    )
}
