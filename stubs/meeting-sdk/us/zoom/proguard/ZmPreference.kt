// Stands in for a missing part of the meeting SDK: an in-page confirmation dialog, a Material 3 AlertDialog.
package us.zoom.proguard

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun ZmPreference(
    textStyle: ZmDialogType,
    topTitle: String,
    textContent: String,
    confirmButtonText: String,
    cancelButtonText: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(topTitle) },
        text = { Text(textContent) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmButtonText) } },
        dismissButton = { TextButton(onClick = onCancel) { Text(cancelButtonText) } },
    )
}
