// Stands in for a missing part of the meeting SDK: a title bar with a return button before the title and a close button after it.
package us.zoom.proguard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import us.zoom.videomeetings.R

@Composable
fun ZmNaviTitleBar(onClickNaviReturnImg: () -> Unit, titleString: String, onClickNaviCloseImg: () -> Unit) {
    Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onClickNaviReturnImg) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.zm_btn_back), tint = LocalZmColors.current.textPrimary)
        }
        ZmText(ZMTypography.LabelLargeMedium, titleString, Modifier.weight(1f), textAlign = TextAlign.Center)
        IconButton(onClick = onClickNaviCloseImg) {
            Icon(Icons.Filled.Close, stringResource(R.string.zm_btn_close), tint = LocalZmColors.current.textPrimary)
        }
    }
}
