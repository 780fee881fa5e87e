// Stands in for a missing part of the meeting SDK: the meeting's primary scene: the active speaker's render view with the
// scene's name; without the engine there is no speaker, so the view starts no stream.
package us.zoom.proguard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import us.zoom.component.businessline.meeting.feature.scene.speaker.ui.ZmSpeakerRenderView
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class PrimaryScenePage(private val source: ScenePage.Source, host: CaptionHost, parent: ZmAbsComposePage?) : ScenePage(source, host, parent) {
    @Composable
    override fun SceneContent() {
        val owner = LocalLifecycleOwner.current
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AndroidView(
                factory = { context ->
                    ZmSpeakerRenderView(context).apply {
                        init(context, tag = "ActiveSpeaker")
                        bindLifecycle(owner)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                onRelease = { it.release() },
            )
            Text(source.label, color = Color.Gray)
        }
    }
}
