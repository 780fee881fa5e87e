// Stands in for a missing part of the meeting SDK: the controller of a video-effects item page; it keeps which item is chosen.
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.feature.videoeffects.events.ZmVEEventBus

open class VideoEffectsChoiceController(
    val choices: List<Int>,
    private val eventBus: ZmVEEventBus,
    private val appCtx: Context,
) : ZmAbsComposePageController() {
    private val selected = MutableStateFlow(0)

    fun getSelected(): StateFlow<Int> = selected

    // Choosing the chosen item again opens its controls.
    fun select(index: Int) {
        if (index == selected.value) {
            eventBus.emit(ZmVEEvent.RouteChanged(VideoEffectsControlSubPage.className))
        }
        selected.value = index
    }

    fun showRoute(route: String) {
        eventBus.emit(ZmVEEvent.RouteChanged(route))
    }

    override fun getContext(): Context = appCtx
}
