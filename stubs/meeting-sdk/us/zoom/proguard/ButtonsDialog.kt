// Stands in for a missing part of the meeting SDK: a meeting dialog with the title, message and two button texts it is given;
// each button closes it.
package us.zoom.proguard

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController

abstract class ButtonsDialog(
    controller: ZmMeetingAlertPageController,
    private val titleText: String,
    private val messageText: String,
    private val confirmText: String,
    private val dismissText: String,
) : PageContent(controller) {
    @Composable
    override fun Content() {
        AlertDialog(
            onDismissRequest = ::dismiss,
            confirmButton = { TextButton(::dismiss) { Text(confirmText) } },
            dismissButton = { TextButton(::dismiss) { Text(dismissText) } },
            title = { Text(titleText) },
            text = { Text(messageText) },
        )
    }
}
