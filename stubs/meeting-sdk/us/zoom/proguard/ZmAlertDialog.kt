// Stands in for a missing part of the meeting SDK: the Prism alert dialog, on Material 3 AlertDialog.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties

@Composable
fun ZmAlertDialog(
    actions: ZmDialogStyle.Type,
    okText: String,
    onOk: () -> Unit,
    message: String,
    cancelText: String? = null,
    onCancel: (() -> Unit)? = null,
    title: String? = null,
    cancelable: Boolean = false,
    canceledOnTouchOutside: Boolean = false,
) {
    AlertDialog(
        onDismissRequest = { onCancel?.invoke() },
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = canceledOnTouchOutside),
        title = title?.let { { Text(it) } },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onOk) { Text(okText) } },
        dismissButton = cancelText?.let { { TextButton(onClick = { onCancel?.invoke() }) { Text(it) } } },
    )
}

/** The same dialog with a content slot under the message, and an OK button that can be disabled. */
@Composable
fun ZmAlertDialog(
    style: ZmDialogStyle.Type,
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String? = null,
    onCancel: (() -> Unit)? = null,
    message: String? = null,
    title: String? = null,
    isConfirmEnabled: Boolean = true,
    content: (@Composable () -> Unit)? = null,
) {
    AlertDialog(
        onDismissRequest = { onCancel?.invoke() },
        title = title?.let { { Text(it) } },
        text = { Column { message?.let { Text(it) }; content?.invoke() } },
        confirmButton = { TextButton(onClick = onConfirm, enabled = isConfirmEnabled) { Text(confirmText) } },
        dismissButton = cancelText?.let { { TextButton(onClick = { onCancel?.invoke() }) { Text(it) } } },
    )
}
