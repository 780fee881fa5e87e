// Stands in for a missing part of the meeting SDK: its full-screen Compose dialog with a title and a confirm button.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun ZMFullScreenDialog(
    onDismissByConfirmButton: () -> Unit,
    title: String,
    confirmButtonText: String,
    content: @Composable () -> Unit,
) {
    Dialog(onDismissRequest = onDismissByConfirmButton, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        val colors = LocalZmColors.current
        Column(Modifier.fillMaxSize().background(colors.background)) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(title, Modifier.weight(1f).padding(8.dp), color = colors.textPrimary, fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold)
                TextButton(onClick = onDismissByConfirmButton) { Text(confirmButtonText) }
            }
            content()
        }
    }
}
