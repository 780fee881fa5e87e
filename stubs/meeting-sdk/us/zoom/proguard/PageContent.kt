// Stands in for a missing part of the meeting SDK: a dialog on the meeting's alert page. It shows its title and
// message, if it has them, with a button that closes it.
package us.zoom.proguard

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController

abstract class PageContent(private val controller: ZmMeetingAlertPageController) {
    protected open val title: String? = null
    protected open val message: String? = null

    // What the engine hands an open dialog that it updates.
    protected var updateParam: Any? = null
        private set

    open fun update(param: Any?) {
        updateParam = param
    }

    fun dismiss() = controller.removeDialog(this)

    @Composable
    open fun Content() {
        AlertDialog(
            onDismissRequest = ::dismiss,
            confirmButton = { TextButton(::dismiss) { Text(stringResource(android.R.string.ok)) } },
            title = title?.let { { Text(it) } },
            text = message?.let { { Text(it) } },
        )
    }
}
