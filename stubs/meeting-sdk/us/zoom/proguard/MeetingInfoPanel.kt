// Stands in for a missing part of the meeting SDK: the top bar's meeting-information panel, under the title that opens it:
// what its controller gives (title, meeting number, invite and event links, each link copied on a click).
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.bar.top.panel.meetinginfo.MeetingInfoPanelController

@Composable
fun MeetingInfoPanel() {
    val context = LocalContext.current.applicationContext
    val controller = remember { MeetingInfoPanelController(context) }
    val info by controller.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxWidth().background(Color(0xF0303030)).padding(12.dp)) {
        Text(info.meetingTitle, color = Color.White)
        if (info.meetingUserInfo.isNotEmpty()) Text(info.meetingUserInfo, color = Color.LightGray)
        if (info.meetingNumberText.isNotEmpty()) Text("${info.meetingNumberTitle}: ${info.meetingNumberText}", color = Color.White)
        if (info.inviteUrlTitle.isNotEmpty()) {
            Text(info.inviteUrlTitle, Modifier.clickable(onClick = info.onClickCopyInviteUrl), color = Color(0xFF4DA3FF))
        }
        if (info.eventUrlTitle.isNotEmpty()) {
            Text(info.eventUrlTitle, Modifier.clickable(onClick = info.onClickCopyEventUrl), color = Color(0xFF4DA3FF))
        }
    }
}
