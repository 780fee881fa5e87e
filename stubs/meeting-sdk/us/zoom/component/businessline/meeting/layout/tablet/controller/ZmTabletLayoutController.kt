// Stands in for a missing part of the meeting SDK: the meeting screen's layout root: which pages its right and bottom sides show;
// the participant list's and the caption panel's show, hide and toggle events open and close them on the right side.
package us.zoom.component.businessline.meeting.layout.tablet.controller

import android.content.Context
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ZmRightSidePage

class ZmTabletLayoutController(private val appContext: Context) : ZmAbsComposePageController() {
    class RouteInfo(val rightSideRoute: String = "", val bottomSideRoute: String = "")

    private val registry = ApiProvider.meetingComponent().layoutRegistry()
    private val routes = combine(registry.rightSideModel().route, registry.bottomSideModel().route) { right, bottom ->
        RouteInfo(right, bottom)
    }.stateIn(clearScope, SharingStarted.Eagerly, RouteInfo())

    override fun getContext(): Context = appContext

    fun routeState(): StateFlow<RouteInfo> = routes

    init {
        ApiProvider.getEventBus().observeFeatureDisplayEvents(clearScope) { event ->
            val route = when (event) {
                is ZmFeatureDisplayEvent.ParticipantList -> ZmRightSidePage.PLIST_ROUTE
                is ZmFeatureDisplayEvent.CaptionPanel -> ZmRightSidePage.CAPTION_ROUTE
                else -> return@observeFeatureDisplayEvents
            }
            val right = registry.rightSideModel()
            val shown = right.route.value == route
            val show = when (event.action) {
                ZmFeatureDisplayEvent.Action.SHOW -> true
                ZmFeatureDisplayEvent.Action.HIDE -> false
                ZmFeatureDisplayEvent.Action.TOGGLE -> !shown
            }
            if (show) right.setRoute(route) else if (shown) right.setRoute("")
        }
    }
}
