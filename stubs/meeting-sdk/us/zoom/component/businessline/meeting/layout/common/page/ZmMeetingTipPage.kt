// Stands in for a missing part of the meeting SDK: the meeting's tips over the top of its content, each with its buttons; a button also closes its tip.
package us.zoom.component.businessline.meeting.layout.common.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingTipPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.TipModels

class ZmMeetingTipPage(private val controller: ZmMeetingTipPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(controller, host, parent) {
    @Composable
    override fun MainPage() {
        super.MainPage()
        val tips by controller.tips.collectAsStateWithLifecycle()
        Column(Modifier.fillMaxWidth().padding(8.dp)) {
            tips.forEach { tip ->
                Column(Modifier.fillMaxWidth().padding(4.dp).background(Color(0xF0303030), RoundedCornerShape(8.dp)).padding(12.dp)) {
                    when (tip) {
                        is TipModels.Tip -> {
                            Text(tip.text, color = Color.White)
                            Row {
                                tip.rejectText?.let { TextButton({ controller.remove(tip.id); tip.rejectClick() }) { Text(it) } }
                                tip.acceptText?.let { TextButton({ controller.remove(tip.id); tip.acceptClick() }) { Text(it) } }
                            }
                        }
                        is TipModels.TipContent -> {
                            tip.tipsTitle?.let { Text(it, color = Color.White) }
                            Text(tip.tips, color = Color.LightGray)
                        }
                        is TipModels.ActionTip -> {
                            LaunchedEffect(tip) { tip.onTipShown() }
                            Text(tip.title, color = Color.White)
                            TextButton({ controller.remove(tip.id); tip.leadingAction() }) { Text(tip.text) }
                        }
                    }
                }
            }
        }
    }
}
