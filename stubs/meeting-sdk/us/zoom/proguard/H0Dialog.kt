// Stands in for a missing part of the meeting SDK: one of the meeting's dialogs, with the texts and up to three buttons
// that its param gives; each button runs its action and closes the dialog.
package us.zoom.proguard

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController

class H0Dialog(controller: ZmMeetingAlertPageController, private val param: DialogParam) : PageContent(controller) {
    @Composable
    private fun ActionButton(text: String?, action: () -> Unit) {
        if (!text.isNullOrEmpty()) TextButton({ action(); dismiss() }) { Text(text) }
    }

    @Composable
    override fun Content() {
        AlertDialog(
            onDismissRequest = ::dismiss,
            confirmButton = { ActionButton(param.positiveButtonText, param.onPositiveButtonClick) },
            dismissButton = {
                ActionButton(param.neutralButtonText, param.onNeutralButtonClick)
                ActionButton(param.negativeButtonText, param.onNegativeButtonClick)
            },
            title = { Text(param.title) },
            text = { Text(param.message) },
        )
    }
}
