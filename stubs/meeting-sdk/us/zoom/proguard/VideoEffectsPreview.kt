// Stands in for a missing part of the meeting SDK: the camera preview with the effects applied. The renderer can't be had: it is a dark panel that names the camera it would show.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import us.zoom.videomeetings.R

@Composable
fun VideoEffectsPreview(modifier: Modifier, videoTextureView: String?, rotation: Int, borderRadius: Dp) {
    Box(modifier.clip(RoundedCornerShape(borderRadius)).background(Color(0xFF232333)), contentAlignment = Alignment.Center) {
        Text(videoTextureView?.let { stringResource(R.string.zm_video_effects_camera, it) }
            ?: stringResource(R.string.zm_video_effects_no_camera), Modifier.rotate(-90f * rotation), color = Color.White)
    }
}
