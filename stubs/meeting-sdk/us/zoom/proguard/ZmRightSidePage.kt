// Stands in for a missing part of the meeting SDK: the right side of the meeting screen. It shows the participant list
// the host's create-rooms page and the caption panel, each under its route.
package us.zoom.proguard

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller.ZmCreateBOPageController
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.page.ZmCreateBOPage
import us.zoom.component.features.captions.controller.CaptionUIMode
import us.zoom.component.features.captions.controller.ZmCaptionPageController
import us.zoom.component.features.captions.page.ZmCaptionPage
import us.zoom.component.features.plist.controller.ZmPListPageController
import us.zoom.component.features.plist.page.ZmPListPage
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

class ZmRightSidePage(model: SideRouteModel, host: CaptionHost, parent: ZmAbsComposePage?) : ZmSidePage(model, host, parent) {
    init {
        val api = ZmPListApi(ZmMeetingSDKMgr.getInstance().getDataModule().getPListRepo(), ApiProvider.getEventBus(), ApiProvider.mainScope())
        val controller = ZmPListPageController(api, PListDispatcher(), host.attachedActivity.applicationContext)
        val createBo = ZmCreateBOPageController(BoRoomSdk(), host.attachedActivity.applicationContext)
        val captions = AppFacade.getCaptionComponent().let { ZmCaptionPageController(it.captionApi, it.appContext, it.dispatcher) }
        childPages = mutableMapOf(PLIST_ROUTE to ZmPListPage(controller, host, this), CREATE_BO_ROUTE to ZmCreateBOPage(createBo, host, this),
            CAPTION_ROUTE to ZmCaptionPage(captions, host, this, CaptionUIMode.SETTINGS))
    }

    companion object {
        const val PLIST_ROUTE = "plist_route"
        const val CREATE_BO_ROUTE = "create_bo_route"
        const val CAPTION_ROUTE = "caption_route"
    }
}
