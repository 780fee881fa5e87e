// Stands in for a missing part of the meeting SDK: the head of an app's details sheet: the app's name.
package us.zoom.proguard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

@Composable
fun ZmAanItemCellView(cell: ZmAanItemUiCell) {
    Text(
        cell.appInfo().appName(),
        Modifier.fillMaxWidth(),
        color = ZmThemeLocal.localColors().current.primaryText(),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}
