// Stands in for a missing part of the meeting SDK: the controller of the video-effects screen's top page; it keeps the current route and the page shown over it.
package us.zoom.feature.videoeffects.ui

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

class ZmVideoEffectsPageController(startRoute: String, private val appCtx: Context) : ZmAbsComposePageController() {
    class Overlay(private val page: ZmAbsComposePage?) {
        fun page(): ZmAbsComposePage? = page
    }

    class OverlayState {
        val bottomSheet = MutableStateFlow(Overlay(null))
        val dialog = MutableStateFlow(Overlay(null))
        fun bottomSheetState(): StateFlow<Overlay> = bottomSheet
        fun dialogState(): StateFlow<Overlay> = dialog
    }

    private val route = MutableStateFlow(startRoute)
    private val overlays = OverlayState()

    val routeFlow: StateFlow<String> = route

    fun setRoute(newRoute: String?) {
        if (newRoute != null) route.value = newRoute
    }

    fun overlayState(): OverlayState = overlays

    override fun getContext(): Context = appCtx
}
