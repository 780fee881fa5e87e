// Stands in for a missing part of the meeting SDK: the meeting's status bar page: the fixed items, then the floating
// ones, each a label that takes its clicks.
package us.zoom.proguard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.bar.status.controller.ZmStatusPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class ZmStatusPage(private val controller: ZmStatusPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(controller, host, parent) {
    @Composable
    override fun MainPage() {
        super.MainPage()
        val fixed by controller.fixedItems.collectAsStateWithLifecycle()
        val floating by controller.floatingItems.collectAsStateWithLifecycle()
        Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            (fixed + floating).filter { it.title.isNotEmpty() }.forEach { item ->
                Text(
                    item.title,
                    Modifier.clickable(onClick = item.onClick),
                    color = if (item.textColorRes != 0) colorResource(item.textColorRes) else Color.White,
                )
            }
        }
    }
}
