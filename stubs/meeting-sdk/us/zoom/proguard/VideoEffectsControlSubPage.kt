// Stands in for a missing part of the meeting SDK: the controls of the chosen video effect; the engine has none to adjust, so it offers the way back to the list.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeaturePage
import us.zoom.videomeetings.R

class VideoEffectsControlSubPage(
    private val controller: VideoEffectsChoiceController,
    host: CaptionHost,
    parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {
    companion object {
        val className: String = VideoEffectsControlSubPage::class.java.name
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        Column(Modifier.padding(12.dp)) {
            Text(stringResource(R.string.zm_video_effects_no_controls), color = LocalZmColors.current.textPrimary)
            TextButton(onClick = { controller.showRoute(ZmVideoEffectsFeaturePage.className) }) {
                Text(stringResource(R.string.zm_video_effects_back_to_list))
            }
        }
    }
}
