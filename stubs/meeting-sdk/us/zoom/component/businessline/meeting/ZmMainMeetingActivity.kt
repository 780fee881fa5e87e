// Stands in for a missing part of the meeting SDK: the in-meeting screen. It starts the meeting's instance manager and business handlers, shows the layout root, and leaving it leaves the meeting.
package us.zoom.component.businessline.meeting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import us.zoom.component.businessline.meeting.business.handler.ZmDisplayRotationBizHandler
import us.zoom.component.businessline.meeting.business.handler.ZmJoinWaitingPromptBizHandler
import us.zoom.component.businessline.meeting.business.handler.ZmVideoBizHandler
import us.zoom.component.businessline.meeting.feature.scene.shareout.ZmShareOutMgr
import us.zoom.component.businessline.meeting.layout.tablet.controller.ZmTabletLayoutController
import us.zoom.component.businessline.meeting.layout.tablet.page.ZmTabletLayout
import us.zoom.component.businessline.meeting.lifecycle.ZmMeetingInstanceMgr
import us.zoom.component.clientbase.uicore.activity.ZmBLLeavingActivity
import us.zoom.component.clientbase.uicore.activity.ZmBaseActivity
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStateHelper
import us.zoom.proguard.SysPermissionAgent
import us.zoom.sdk.ZoomSDK

class ZmMainMeetingActivity : ZmBaseActivity(), CaptionHost {
    private val sysPermissionAgent = SysPermissionAgent { requestCode ->
        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), requestCode)
        true
    }
    private lateinit var layout: ZmTabletLayout
    private lateinit var rotationHandler: ZmDisplayRotationBizHandler
    private lateinit var waitingPromptHandler: ZmJoinWaitingPromptBizHandler
    private lateinit var videoHandler: ZmVideoBizHandler
    private lateinit var shareOutMgr: ZmShareOutMgr

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        current = WeakReference(this)
        val sdk = ZmMeetingSDKMgr.getInstance().meetingSdk()
        val scope = ApiProvider.mainScope()
        val eventBus = ApiProvider.getEventBus()
        instanceMgr.initialize()
        // The meeting may be ready before its screen starts.
        if (ConfStateHelper.instance.isInConf()) instanceMgr.OnConfStatusChanged(ConfInstInfo(1), 8, 0)
        rotationHandler = ZmDisplayRotationBizHandler(applicationContext, scope, sdk, eventBus).also { it.startObserving() }
        waitingPromptHandler = ZmJoinWaitingPromptBizHandler(applicationContext, scope, sdk, eventBus).also { it.startObserving() }
        videoHandler = ZmVideoBizHandler(applicationContext, scope, sdk, eventBus, sysPermissionAgent).also { it.registerCameraCallbacks() }
        shareOutMgr = ZmShareOutMgr(applicationContext, eventBus, scope).also { it.initialize() }
        layout = ZmTabletLayout(ZmTabletLayoutController(applicationContext), this, null)
        setContent { layout.MainPage() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        sysPermissionAgent.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ApiProvider.getActivityResults().dispatch(requestCode, resultCode, data)
    }

    // Closing the meeting's root page shows the leaving screen and leaves the meeting.
    override fun requestClosePage(data: Any?) {
        ZmBLLeavingActivity.requestDoingAction(this, ZmBLLeavingActivity.ACTION_SHOW_LEAVING)
        ZoomSDK.getInstance().meetingService?.leaveMeeting()
        finish()
    }

    override fun getAttachedActivity(): FragmentActivity = this

    override fun onDestroy() {
        layout.clear()
        shareOutMgr.release()
        videoHandler.unregisterCameraCallbacks()
        waitingPromptHandler.stopObserving()
        rotationHandler.stopObserving()
        instanceMgr.release()
        if (current?.get() === this) current = null
        super.onDestroy()
    }

    companion object {
        private var current: WeakReference<ZmMainMeetingActivity>? = null

        // Knows when the meeting's instances are ready.
        val instanceMgr = ZmMeetingInstanceMgr()

        fun getCurrent(): ZmMainMeetingActivity? = current?.get()
    }
}
