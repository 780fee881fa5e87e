// Stands in for a missing part of the meeting SDK: the meeting's share viewer scene: the video stripe over the users that the
// gallery lists, the shared content in the present-mode viewer that its controller creates, and the shared sources to pick from.
package us.zoom.proguard

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.common.video.ZmStripeRenderView
import us.zoom.component.businessline.meeting.feature.scene.gallery.controller.ZmGalleryPageController
import us.zoom.component.businessline.meeting.feature.scene.shareviewer.controller.ZmShareViewerPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

/**
 * Stacks three parts in a column: a 90 dp video stripe showing the gallery's items, one text row
 * per source in the controller's state (the selected index in white, a tap passing its index to
 * onSourceSelected), and the controller's present-mode fragment filling the remaining height. That
 * fragment is added once to a generated container and removed on dispose unless the fragment
 * manager has already saved its state.
 */
class ShareViewerScenePage(
    private val controller: ZmShareViewerPageController,
    private val gallery: ZmGalleryPageController,
    private val host: CaptionHost,
    parent: ZmAbsComposePage?,
) : ScenePage(controller, host, parent) {
    @Composable
    override fun SceneContent() {
        val state by controller.state.collectAsStateWithLifecycle()
        val streams by gallery.items.collectAsStateWithLifecycle()
        val owner = LocalLifecycleOwner.current
        Column(Modifier.fillMaxSize()) {
            AndroidView(
                factory = { context ->
                    ZmStripeRenderView(context).apply {
                        init(context, tag = "Stripe")
                        bindLifecycle(owner)
                        startRunningPage(0, streams) {}
                    }
                },
                modifier = Modifier.fillMaxWidth().height(90.dp),
                update = { it.updateParams(0, streams) },
                onRelease = { it.release() },
            )
            state.sourceList.forEachIndexed { index, source ->
                Text(
                    source.name,
                    Modifier.padding(4.dp).clickable { state.onSourceSelected(index) },
                    color = if (index == state.seletedSourceIndex) Color.White else Color.Gray,
                )
            }
            PresentModeViewer(Modifier.fillMaxWidth().weight(1f))
        }
    }

    // The shared content: the controller's present-mode viewer fragment, in a container of this page.
    @Composable
    private fun PresentModeViewer(modifier: Modifier) {
        val containerId = remember { View.generateViewId() }
        AndroidView(factory = { FragmentContainerView(it).apply { id = containerId } }, modifier = modifier)
        DisposableEffect(containerId) {
            val fragmentManager = host.attachedActivity?.supportFragmentManager
            val fragment = controller.createPresentModeFragment()
            fragmentManager?.beginTransaction()?.add(containerId, fragment)?.commit()
            onDispose {
                if (fragmentManager?.isStateSaved == false) fragmentManager.beginTransaction().remove(fragment).commit()
            }
        }
    }
}
