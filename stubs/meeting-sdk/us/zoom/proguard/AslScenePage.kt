// Stands in for a missing part of the meeting SDK: the meeting's asl scene: without the engine it has no video to show, only its name.
package us.zoom.proguard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class AslScenePage(private val source: ScenePage.Source, host: CaptionHost, parent: ZmAbsComposePage?) : ScenePage(source, host, parent) {
    @Composable
    override fun SceneContent() {
        Text(source.label, color = Color.Gray)
    }
}
