// Stands in for a missing part of the meeting SDK: the meeting topic's edit dialog. It shows the topic it is given in a text
// field; without the engine no topic can be changed, so Save and Cancel both close it.
package us.zoom.proguard

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController
import us.zoom.videomeetings.R

class TopicEditDialog(controller: ZmMeetingAlertPageController, private val param: DialogParamJ0) : PageContent(controller) {
    @Composable
    override fun Content() {
        var topic by remember { mutableStateOf(param.topic) }
        AlertDialog(
            onDismissRequest = ::dismiss,
            confirmButton = { TextButton(::dismiss) { Text(stringResource(R.string.zm_btn_save)) } },
            dismissButton = { TextButton(::dismiss) { Text(stringResource(R.string.zm_btn_cancel)) } },
            title = { Text(stringResource(R.string.zm_mi_meeting_topic_title_105983)) },
            text = { OutlinedTextField(topic, { topic = it }, singleLine = true) },
        )
    }
}
