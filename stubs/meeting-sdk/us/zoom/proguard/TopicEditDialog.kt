// Stands in for a missing part of the meeting SDK: the meeting topic's dialog. Without the engine no topic can be
// changed, so it shows the topic it is given read-only, under the webinar or meeting title, with one close button.
package us.zoom.proguard

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController
import us.zoom.videomeetings.R

class TopicEditDialog(controller: ZmMeetingAlertPageController, private val param: DialogParamJ0) : PageContent(controller) {
    @Composable
    override fun Content() {
        val title = if (FeatureFlags2.isWebinar()) R.string.zm_mi_webinar_topic_title_150183 else R.string.zm_mi_meeting_topic_title_105983
        AlertDialog(
            onDismissRequest = ::dismiss,
            confirmButton = { TextButton(::dismiss) { Text(stringResource(R.string.zm_btn_close)) } },
            title = { Text(stringResource(title)) },
            text = { Text(param.topic) },
        )
    }
}
