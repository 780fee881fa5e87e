// Stands in for a missing part of the meeting SDK: an icon button with an optional red dot.
package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun ClickableIcon(res: Int, contentDes: String, onClick: () -> Unit, showDot: Boolean, modifier: Modifier, enabled: Boolean) {
    Box(modifier.clickable(enabled = enabled, onClick = onClick)) {
        Image(painterResource(res), contentDes, Modifier.size(24.dp))
        if (showDot) Box(Modifier.align(Alignment.TopEnd).size(8.dp).background(Color(0xFFE02828), CircleShape))
    }
}
