/*
 * Hosts two child pages, the feature page and the control sub page, and builds a new page for
 * whichever of those route names it is asked for. The controller owns the current route. Both the
 * start route and the observed route flow read controller.routeFlow, and route changes reported by
 * the base class are written back through setRoute. Each child page gets its controller from the
 * avatar engine, the same host, and this page as its parent.
 */
package us.zoom.feature.videoeffects.ui

import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsNavComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.VideoEffectsControlSubPage
import us.zoom.proguard.VideoEffectsManager

class ZmVideoEffectsControlNavPage(
    private val controller: ZmVideoEffectsControlNavPageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) : ZmAbsNavComposePage(controller, host, parent) {
    companion object {
        private const val TAG = "ZmVideoEffectsControlNavPage"

        val className: String = ZmVideoEffectsControlNavPage::class.java.name
    }

    override val routes: List<String> = listOf(
        ZmVideoEffectsFeaturePage.className,
        VideoEffectsControlSubPage.className,
    )
    /**
     * Read on every access, so the start route is whatever the controller holds at that moment,
     * not a value fixed at construction.
     */
    override val startRoute: String
        get() = controller.routeFlow.value

    override val routeFlow: StateFlow<String>
        get() = controller.routeFlow

    override fun createPage(route: String): ZmAbsComposePage? {
        if (route == ZmVideoEffectsFeaturePage.className) {
            return ZmVideoEffectsFeaturePage(
                controller = VideoEffectsManager.useAvatarEngine().featurePageController(),
                host = host,
                parent = this@ZmVideoEffectsControlNavPage
            )
        } else if (route == VideoEffectsControlSubPage.className) {
            return VideoEffectsControlSubPage(
                controller = VideoEffectsManager.useAvatarEngine().controlSubPageController(),
                host = host,
                parent = this@ZmVideoEffectsControlNavPage
            )
        }
        // Any route not listed in routes yields no page.
        return null
    }

    override fun onRouteChanged(route: String?) {
        controller.setRoute(route)
    }

    override fun onPageClosed(route: String) {
        // no-op
    }
}
