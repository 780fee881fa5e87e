// Stands in for a missing part of the meeting SDK: the in-meeting screen. It starts the meeting's instance manager, share managers and business handlers, shows the layout root
// and the AI Companion page when asked, and leaving it leaves the meeting. It is the conference activity that hosts the in-meeting features.
package us.zoom.component.businessline.meeting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import com.belrozo.videobox.conference.ui.ZmConfActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import us.zoom.aicplus.conf.newflow.AICompanionBottomSheet
import us.zoom.android.audiomanager.audiodevice.AudioCommDeviceApi
import us.zoom.aicplus.conf.newflow.SheetType
import us.zoom.aicplus.conf.utils.ZmAicPlusViewModelNotifyKits
import us.zoom.component.businessline.meeting.business.handler.ZmDisplayRotationBizHandler
import us.zoom.component.businessline.meeting.business.handler.ZmJoinWaitingPromptBizHandler
import us.zoom.component.businessline.meeting.business.handler.ZmVideoBizHandler
import us.zoom.component.businessline.meeting.feature.scene.sharecommon.ZmShareCommonMgr
import com.belrozo.videobox.conference.ui.share.delegate.ScreenShareStatusChangedListenerImpl
import com.belrozo.videobox.conference.ui.share.delegate.ShareUIControllerImpl
import us.zoom.component.businessline.meeting.feature.scene.shareout.ZmShareOutMgr
import us.zoom.component.businessline.meeting.layout.tablet.controller.ZmTabletLayoutController
import us.zoom.component.businessline.meeting.layout.tablet.page.ZmTabletLayout
import us.zoom.component.businessline.meeting.lifecycle.ZmMeetingInstanceMgr
import us.zoom.component.clientbase.uicore.activity.ZmBLLeavingActivity
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AiSettingsRouter
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStateHelper
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.MeetingShareUiHost
import us.zoom.proguard.PermissionHandler
import us.zoom.proguard.SaveRequestHandler
import us.zoom.component.businessline.meeting.feature.annotate.mgr.AnnoCapabilityProvider
import us.zoom.component.sdk.annotatedef.def.AnnoSaveRequestType
import us.zoom.proguard.SysPermissionAgent
import us.zoom.sdk.ZoomSDK

class ZmMainMeetingActivity : ZmConfActivity(), CaptionHost {
    private val sysPermissionAgent = SysPermissionAgent { requestCode ->
        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), requestCode)
        true
    }
    private lateinit var layout: ZmTabletLayout
    private lateinit var rotationHandler: ZmDisplayRotationBizHandler
    private lateinit var waitingPromptHandler: ZmJoinWaitingPromptBizHandler
    private lateinit var videoHandler: ZmVideoBizHandler
    private lateinit var shareCommonMgr: ZmShareCommonMgr
    private lateinit var shareOutMgr: ZmShareOutMgr
    private lateinit var shareUiController: ShareUIControllerImpl
    private lateinit var audioDevice: AudioCommDeviceApi
    private val screenShareListener = ScreenShareStatusChangedListenerImpl { getCurrent() }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        current = WeakReference(this)
        val sdk = ZmMeetingSDKMgr.getInstance().meetingSdk()
        val scope = ApiProvider.mainScope()
        val eventBus = ApiProvider.getEventBus()
        instanceMgr.initialize()
        // The meeting's audio starts with its screen: the device component follows the communication devices.
        audioDevice = AudioCommDeviceApi.create(applicationContext)
        // The meeting may be ready before its screen starts.
        if (ConfStateHelper.instance.isInConf()) instanceMgr.OnConfStatusChanged(ConfInstInfo(1), 8, 0)
        rotationHandler = ZmDisplayRotationBizHandler(applicationContext, scope, sdk, eventBus).also { it.startObserving() }
        waitingPromptHandler = ZmJoinWaitingPromptBizHandler(applicationContext, scope, sdk, eventBus).also { it.startObserving() }
        videoHandler = ZmVideoBizHandler(applicationContext, scope, sdk, eventBus, sysPermissionAgent).also { it.registerCameraCallbacks() }
        // The share manager follows this meeting's share status while the screen lives.
        shareCommonMgr = ZmShareCommonMgr(applicationContext, scope).also { it.initialize() }
        shareOutMgr = ZmShareOutMgr(applicationContext, eventBus, scope).also { it.initialize() }
        MeetingSettingsHolder.di.getScreenShareApi().addStatusListener(screenShareListener)
        // Which source the presenter selects matters to the share viewer, not to the share-out UI.
        shareUiController = ShareUIControllerImpl({}, MeetingShareUiHost(this)).also {
            it.onCreate()
            it.initShareRelativeData(this)
        }
        // The AI Companion page opens and closes as the meeting's AI Companion view model asks.
        ZmAicPlusViewModelNotifyKits.collectShowOrHideAICompanionPage(this) { open ->
            if (open) AICompanionBottomSheet.show(SheetType.Default) else AICompanionBottomSheet.dismissIfShowing(AiSettingsRouter.getTopActivity())
        }
        ZmAicPlusViewModelNotifyKits.collectForceShowAICompanionPage(this) { AICompanionBottomSheet.show(SheetType.Default) }
        // The back key leaves the meeting as the top bar's close does (the top bar may be hidden), once the open side pages, menus and panels, which take it first, are closed.
        onBackPressedDispatcher.addCallback(this) { requestClosePage(null) }
        layout = ZmTabletLayout(ZmTabletLayoutController(applicationContext), this, null)
        setContent { layout.MainPage() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissions.forEachIndexed { i, p -> if (grantResults.getOrNull(i) == android.content.pm.PackageManager.PERMISSION_DENIED) PermissionHandler.instance.onPermissionDenied(p) }
        sysPermissionAgent.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
        // The annotation's save asks for storage under its own code; its pending request takes the answer.
        if (requestCode == SaveRequestHandler.REQUEST_CODE) AnnoSaveRequestType.values().forEach {
            AnnoCapabilityProvider.afterPermissionResult(it, grantResults.firstOrNull() ?: android.content.pm.PackageManager.PERMISSION_DENIED)
        }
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
        ApiProvider.meetingComponent().releaseLayout()
        shareCommonMgr.release()
        shareUiController.onDestroy()
        MeetingSettingsHolder.di.getScreenShareApi().removeStatusListener(screenShareListener)
        shareOutMgr.release()
        videoHandler.unregisterCameraCallbacks()
        waitingPromptHandler.stopObserving()
        rotationHandler.stopObserving()
        instanceMgr.release()
        audioDevice.release()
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
