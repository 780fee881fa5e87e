/*
 * Publishes the current video effects route as a StateFlow, which starts at the feature page class
 * name. Activation subscribes to the event bus, and each RouteChanged event replaces the route
 * value while other events are ignored. onClear resets the flow to the feature page.
 */
package us.zoom.feature.videoeffects.ui

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.feature.videoeffects.events.ZmVEEventBus
import us.zoom.proguard.ZmVEEvent

class ZmVideoEffectsControlNavPageController(
    private val eventBus: ZmVEEventBus,
    private val appCtx: Context,
) : ZmAbsComposePageController() {

    companion object {
        private const val TAG = "ZmVideoEffectsControlNavPageController"
    }

    private val mutableRouteFlow = MutableStateFlow(ZmVideoEffectsFeaturePage.className)

    val routeFlow: StateFlow<String> = mutableRouteFlow

    private var route: String? = null

    /** Subscribes to route change events. */
    override fun onActivate() {
        super.onActivate()
        listenToEvents()
    }

    override fun onClear() {
        super.onClear()
        mutableRouteFlow.value = ZmVideoEffectsFeaturePage.className
    }

    /**
     * This only stores the value. routeFlow changes only through RouteChanged events and onClear.
     */
    fun setRoute(route: String?) {
        this.route = route
    }

    /**
     * Subscribe to navigation events from the event bus.
     */
    private fun listenToEvents() {
        // The subscription runs in activeScope, so it lasts only as long as that scope.
        eventBus.subscribe(activeScope) { event ->
            if (event is ZmVEEvent.RouteChanged) {
                mutableRouteFlow.value = event.route
            }
        }
    }

    override fun getContext(): Context {
        return appCtx
    }
}
