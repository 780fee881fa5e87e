// Stands in for a missing part of the meeting SDK: the meeting's control bars, shown while the control panel is visible: the bottom bar leaves the meeting.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingControlPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.videomeetings.R

class ZmControlPage(private val controller: ZmMeetingControlPageController, private val host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(controller, host, parent) {
    @Composable
    override fun MainPage() {
        super.MainPage()
        val state by controller.state.collectAsStateWithLifecycle()
        if (!state.isVisible) return
        Box(Modifier.fillMaxSize()) {
            Box(Modifier.fillMaxWidth().align(Alignment.BottomCenter).background(Color(0xE6202020)).padding(8.dp)) {
                Button(
                    onClick = { host.requestClosePage(ClosePageRequest(force = true)) },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE02828), contentColor = Color.White),
                    modifier = Modifier.align(Alignment.Center),
                ) {
                    Text(stringResource(R.string.zm_btn_leave_meeting))
                }
            }
        }
    }
}
