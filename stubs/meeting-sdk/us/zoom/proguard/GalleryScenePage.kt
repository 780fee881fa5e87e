// Stands in for a missing part of the meeting SDK: the meeting's gallery scene: a tile per user that the gallery controller lists, page by page.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.scene.gallery.controller.ZmGalleryPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class GalleryScenePage(private val controller: ZmGalleryPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    ScenePage(controller, host, parent) {
    @Composable
    override fun SceneContent() {
        val items by controller.items.collectAsStateWithLifecycle()
        Column(Modifier.fillMaxWidth()) {
            items.forEach { item ->
                Box(Modifier.fillMaxWidth().height(96.dp).padding(4.dp).background(Color(0xFF333333)), contentAlignment = Alignment.Center) {
                    Text(item.userID.toString(), color = Color.White)
                }
            }
        }
    }
}
