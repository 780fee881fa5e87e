// Stands in for a missing part of the meeting SDK: the video-effects screens' top bar (close, title, switch camera).
package us.zoom.proguard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import us.zoom.videomeetings.R

private const val TOP_BAR_HEIGHT = 56f

// The bar's height in dp.
fun getVideoEffectsTopBarHeight(): Float = TOP_BAR_HEIGHT

@Composable
fun VideoEffectsTopBar(
    showSwitchBtn: Boolean,
    onClickClose: () -> Unit,
    enableSwitchCamera: Boolean,
    title: String,
    onClickSwitchCamera: () -> Unit,
) {
    Row(Modifier.fillMaxWidth().height(TOP_BAR_HEIGHT.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onClickClose) { Text(stringResource(R.string.zm_btn_close)) }
        Text(title, Modifier.weight(1f), color = LocalZmColors.current.textPrimary, textAlign = TextAlign.Center)
        if (showSwitchBtn) {
            TextButton(onClick = onClickSwitchCamera, enabled = enableSwitchCamera) {
                Text(stringResource(R.string.zm_video_effects_switch_camera))
            }
        }
    }
}
