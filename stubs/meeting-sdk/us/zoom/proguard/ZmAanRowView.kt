// Stands in for a missing part of the meeting SDK: draws a row of the app-access sheet: its text, then its icon at the end.
package us.zoom.proguard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun ZmAanRowView(item: ZmAanRowItem) {
    val colors = ZmThemeLocal.localColors().current
    Row(
        Modifier.fillMaxWidth().clickable(onClick = item.onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(item.title, Modifier.weight(1f), color = colors.primaryText())
        Icon(painterResource(item.iconRes), contentDescription = null, tint = colors.secondaryText())
    }
}
