// Stands in for a missing part of the meeting SDK: the right side of the meeting screen. It shows the participant list
// under its route.
package us.zoom.proguard

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.plist.controller.ZmPListPageController
import us.zoom.component.features.plist.page.ZmPListPage
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

class ZmRightSidePage(model: SideRouteModel, host: CaptionHost, parent: ZmAbsComposePage?) : ZmSidePage(model, host, parent) {
    init {
        val api = ZmPListApi(ZmMeetingSDKMgr.getInstance().getDataModule().getPListRepo(), ApiProvider.getEventBus(), ApiProvider.mainScope())
        val controller = ZmPListPageController(api, PListDispatcher(), host.attachedActivity.applicationContext)
        childPages = mutableMapOf(PLIST_ROUTE to ZmPListPage(controller, host, this))
    }

    companion object {
        const val PLIST_ROUTE = "plist_route"
    }
}
