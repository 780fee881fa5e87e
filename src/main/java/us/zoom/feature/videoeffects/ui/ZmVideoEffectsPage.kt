/*
 * Navigation page that routes between the video effects home page and the create-avatar page. It
 * draws a bottom sheet layer and a dialog layer above the routed content. The controller owns the
 * current route: the start route and route flow both read controller.routeFlow, and route changes
 * go back through setRoute. Each overlay layer collects its state from the controller's overlay
 * state and draws the page that state holds, or nothing when the page is null.
 */
package us.zoom.feature.videoeffects.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsNavComposePage
import us.zoom.feature.videoeffects.ui.avatar.create.ZmCreateAvatarPage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.VideoEffectsManager

class ZmVideoEffectsPage(
    private val controller: ZmVideoEffectsPageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsNavComposePage(controller, host, parent) {
    override val routes: List<String> = listOf(
        VideoEffectsHomePage.CLASS_NAME,
        ZmCreateAvatarPage.className,
    )
    override val startRoute: String
        get() = controller.routeFlow.value

    override val routeFlow: StateFlow<String>
        get() = controller.routeFlow

    @Composable
    override fun BoxScope.FloatingContent() {
        // Order matters: later children in a Box draw above earlier ones, so a dialog covers an
        // open bottom sheet.
        BottomSheetLayer()
        DialogLayer()
    }

    @Composable
    private fun BottomSheetLayer() {
        val sheetState by controller.overlayState().bottomSheetState().collectAsStateWithLifecycle()
        // collectAsStateWithLifecycle stops collecting when the lifecycle drops below STARTED. A
        // null page draws nothing.
        sheetState.page()?.MainPage()
    }
    @Composable
    private fun DialogLayer() {
        val dialogState by controller.overlayState().dialogState().collectAsStateWithLifecycle()
        dialogState.page()?.MainPage()
    }

    override fun createPage(route: String): ZmAbsComposePage? {
        if (route == VideoEffectsHomePage.CLASS_NAME) {
            return VideoEffectsHomePage(
                controller = VideoEffectsManager.useAvatarEngine().homePageController(),
                host = host,
                parent = this@ZmVideoEffectsPage,
            )
        } else if (route == ZmCreateAvatarPage.className) {
            return ZmCreateAvatarPage(
                controller = VideoEffectsManager.useAvatarEngine().createAvatarPageController(),
                host = host,
                parent = this@ZmVideoEffectsPage,
            )
        }
        // Any route outside routes produces no page.
        return null
    }

    override fun onRouteChanged(route: String?) {
        controller.setRoute(route)
    }

    override fun onPageClosed(route: String) {

    }

    companion object {
        private const val TAG = "ZmVideoEffectsPage"
    }
}
