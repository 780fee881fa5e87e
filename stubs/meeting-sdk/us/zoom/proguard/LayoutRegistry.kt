// Stands in for a missing part of the meeting SDK: the meeting screen's layout: the models of its sides and the controllers of its root, control, top bar and tip pages.
package us.zoom.proguard

import android.content.Context
import us.zoom.component.businessline.meeting.feature.bar.status.controller.ZmStatusPageController
import us.zoom.component.businessline.meeting.feature.bar.tool.controller.ZmToolbarPageController
import us.zoom.component.businessline.meeting.feature.bar.top.controller.ZmTopbarPageController
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingControlPageController
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingTipPageController
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

class LayoutRegistry(private val appContext: Context) {
    private val rightSideModel = SideRouteModel()
    private val bottomSideModel = SideRouteModel()
    private val rootPageController by lazy { ZmRootPage.Controller(appContext) }
    private val controlPageController by lazy {
        ZmMeetingControlPageController(ZmMeetingSDKMgr.getInstance().meetingSdk(), ApiProvider.getEventBus(), appContext)
    }
    private val topbarPageController by lazy { ZmTopbarPageController(appContext) }
    private val tipPageController by lazy { ZmMeetingTipPageController(ApiProvider.getEventBus(), appContext) }

    fun rightSideModel(): SideRouteModel = rightSideModel

    fun bottomSideModel(): SideRouteModel = bottomSideModel

    fun rootPageController(): ZmRootPage.Controller = rootPageController

    fun controlPageController(): ZmMeetingControlPageController = controlPageController

    fun tipPageController(): ZmMeetingTipPageController = tipPageController

    fun topbarPageController(): ZmTopbarPageController = topbarPageController

    private val statusPageController by lazy {
        ZmStatusPageController(ZmMeetingSDKMgr.getInstance().meetingSdk(), ApiProvider.getEventBus(), appContext)
    }
    private val toolbarPageController by lazy { ZmToolbarPageController(appContext) }

    fun statusPageController(): ZmStatusPageController = statusPageController

    fun toolbarPageController(): ZmToolbarPageController = toolbarPageController
}
