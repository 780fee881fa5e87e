// Stands in for a missing part of the meeting SDK: a row of the app-access list: the app's name, who asked for a pending
// request; a tap opens the app's details sheet.
package us.zoom.proguard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import landavio.ui.AanComposeSheet
import us.zoom.videomeetings.R

@Composable
fun ZmAanItemRow(item: ZmAanItemUiCell) {
    val context = LocalContext.current
    val theme = ZmThemeLocal.getLocalTheme().current
    Column(
        Modifier.fillMaxWidth()
            .clickable { context.findActivity()?.let { AanComposeSheet.showAanSheet(it, ZmAanPageType.ItemDetails(item)) } }
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        Text(item.appInfo().appName(), color = theme.primaryTextColor)
        if (item is RequestItem) {
            Text(stringResource(R.string.zm_aan_requested_by_951407, item.requesterName), color = theme.subtitleColor)
        }
    }
}
