// Stands in for a missing part of the meeting SDK: the meeting's gallery scene: the gallery render view over the users that
// the gallery controller lists, page by page; the view reports back how many pages and tiles per page it lays out.
package us.zoom.proguard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.scene.gallery.controller.ZmGalleryPageController
import us.zoom.component.businessline.meeting.feature.scene.gallery.ui.ZmGalleryRenderView
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class GalleryScenePage(private val controller: ZmGalleryPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    ScenePage(controller, host, parent) {
    @Composable
    override fun SceneContent() {
        val items by controller.items.collectAsStateWithLifecycle()
        val page by controller.currentPage.collectAsStateWithLifecycle()
        val owner = LocalLifecycleOwner.current
        AndroidView(
            factory = { context ->
                ZmGalleryRenderView(context).apply {
                    init(context, tag = "Gallery")
                    bindLifecycle(owner)
                    startWithStreams(page, items, controller::onGalleryPageCountChanged, controller::onGalleryPageSizeChanged)
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { it.updateParams(page, items) },
            onRelease = { it.release() },
        )
    }
}
