/*
 * Routes RTMS UI events to the meeting screen. subscribeRtmsUiSinkEvents handles each event in its
 * own coroutine: it forwards the event to uiListener, sends notices or disclaimers to the front
 * activity, shows toasts, and calls setSdkJoinedShow for most event types. setSdkJoinedShow counts
 * calls and starts one delayed refresh on the host scope. That refresh reads the last flag
 * written, resets the counters, then updates the meeting icon and either opens the panel or shows
 * the third-app tip. initialize must run before uiListener returns anything. release cancels the
 * host scope's children, clears all state, replaces the host, and re-arms the third-app tip.
 */
package us.zoom.component.features.landavio

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.landavio.page.ZmAanBottomSheetPage
import us.zoom.component.features.landavio.page.ZmAanPage
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AanApi
import us.zoom.proguard.AanBottomSheetType
import us.zoom.proguard.AanNoticeDispatcher
import us.zoom.proguard.AanStatusType
import us.zoom.proguard.AanTextFormatter
import us.zoom.proguard.AanUiListener
import us.zoom.proguard.AppContextProvider
import us.zoom.proguard.AppLaunchParam
import us.zoom.proguard.AppMetadataLoader
import us.zoom.proguard.AppStatusStore
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ContextUtils
import us.zoom.proguard.NoticeUiType
import us.zoom.proguard.RtmsEventFlow
import us.zoom.proguard.RtmsUiEvent
import us.zoom.proguard.ZmAanAppPage
import us.zoom.proguard.ZmAanHost
import us.zoom.proguard.ZmLog
import us.zoom.rtms.sdk.RtmsUiViewModel
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.widget.ZmToastUtil
import us.zoom.videomeetings.R
import userrole.AanUserRole
import launcher.AanLauncher

object ZmAanUiMgr {

    private const val TAG = "ZmAanMgr"

    /**
     * Length of the coalescing window: every setSdkJoinedShow call within 300 ms of the first one
     * in a burst shares a single refresh.
     */
    private const val DELAY_MILLIS = 300L

    /**
     * Gates uiListener: true only between initialize and release.
     */
    private var initialized = false
    /**
     * Handle of the pending delayed refresh. It is set when a burst's first call launches the job
     * and cleared by reset.
     */
    private var updateJob: Job? = null
    /**
     * Number of setSdkJoinedShow calls since the last refresh. Only the call that raises it to 1
     * launches a job.
     */
    private var refCount = 0
    /**
     * The last value written during a burst wins. reset restores the default true.
     */
    private var sdkJoinedShow = true

    var api: AanApi? = null
        private set

    /**
     * release replaces this, so pages and scope obtained later come from a fresh instance.
     */
    var host: ZmAanHost = ZmAanHost()
        private set

    val appStatusStore = AppStatusStore()

    /**
     * These getters read through host on every access, so they follow the instance that resetHost
     * installs.
     */
    val context: Context get() = AppContextProvider.getContext()
    val rtmsEvents: RtmsEventFlow get() = host.rtmsEvents
    /**
     * Null before initialize and after release, so every uiListener?. call in event handling does
     * nothing then.
     */
    val uiListener: AanUiListener? get() = if (initialized) host.uiListener else null
    private val scope get() = host.scope

    fun registerApi(api: AanApi) {
        ZmLog.i(TAG, "registerAPI called")
        this.api = api
    }

    fun launchAanApp(appCtx: Context, appId: String) {
        AanLauncher.launcher.launchApps(appCtx, listOf(AppLaunchParam(appId, 0L, true, true)))
    }

    /**
     * The controller is read from the host current at creation time. Pages built before release
     * keep the old host's controllers.
     */
    fun createAanPage(captionHost: CaptionHost, containerHost: ZmAbsComposePage? = null): ZmAbsComposePage {
        return ZmAanPage(host.pageController, captionHost, containerHost)
    }

    fun createAanBottomSheetPage(type: AanBottomSheetType, captionHost: CaptionHost): ZmAbsComposePage {
        return ZmAanBottomSheetPage(type, host.bottomSheetController, captionHost, null)
    }

    fun createAppPage(
        type: NoticeUiType,
        captionHost: CaptionHost,
        containerHost: ZmAbsComposePage? = null
    ): ZmAbsComposePage {
        return ZmAanAppPage(type, host.appController, captionHost, containerHost)
    }

    /**
     * Each event is handled in a new coroutine on the caller's scope, so handling is cancelled
     * when that scope is cancelled. The returned Job belongs to the subscription itself.
     */
    fun subscribeRtmsUiSinkEvents(scope: CoroutineScope): Job {
        return rtmsEvents.subscribe(scope) { event ->
            scope.launch {
                when (event) {
                    is RtmsUiEvent.AppNoticeRequested -> {
                        // The old notice is cleared only when a front activity exists. Without
                        // one, neither the clear nor the dispatch happens.
                        setSdkJoinedShow(true)
                        ZMActivity.getFrontActivity()?.let {
                            uiListener?.clearNotice()
                            AanNoticeDispatcher.dispatch(it, host.appController, event.noticeType)
                        }
                    }

                    is RtmsUiEvent.ToastRequested -> {
                        AanTextFormatter.format(context, event.text, event.arg)?.let {
                            ZmToastUtil.showToast(it, 1)
                        }
                    }

                    is RtmsUiEvent.AppEnabled -> {
                        setSdkJoinedShow(true)
                        uiListener?.onAppAccessChanged(event.appId, event.ownerIndex)
                    }

                    is RtmsUiEvent.AppStatusChanged -> {
                        setSdkJoinedShow(true)
                        uiListener?.onRtmsAppStatusChange(event.ownerIndex, event.appId, event.statusType)
                        showStatusToast(event.appId, event.ownerIndex, event.statusType)
                    }

                    is RtmsUiEvent.AppStatusUpdated -> {
                        setSdkJoinedShow(true)
                        uiListener?.onRtmsAppStatusChange(event.ownerIndex, event.appId, event.statusType)
                    }

                    is RtmsUiEvent.NoticeRequested -> {
                        ZMActivity.getFrontActivity()?.let {
                            AanNoticeDispatcher.dispatch(it, host.appController, event.noticeType)
                        }
                    }

                    is RtmsUiEvent.AanStatusChanged -> {
                        setSdkJoinedShow(true)
                        uiListener?.onAANAppStatusChanged(event.appId, event.ownerIndex, event.statusType)
                        showStatusToast(event.appId, event.ownerIndex, event.statusType)
                    }

                    is RtmsUiEvent.AanListUpdated -> {
                        // List updates and list closes pass false. If one is the last event in a
                        // burst, the refresh skips its tip. Example: AppEnabled (true), then
                        // AanListUpdated (false) within 300 ms gives refCount 2 and flag false, so
                        // the refresh runs with false.
                        setSdkJoinedShow(false)
                        val sdkMgr = ZmMeetingSDKMgr
                        val confInfo = sdkMgr.session.confContext.confInfo
                        // With no conference info, neither the listener nor the third-app tip is
                        // reached, though the refresh is still scheduled.
                        if (confInfo != null) {
                            uiListener?.onAANListUpdated()
                            if (sdkMgr.session.confContext.thirdAppNotifier.hasThirdApp(confInfo)) {
                                showThirdAppTip()
                            }
                        }
                    }

                    is RtmsUiEvent.AanListClosed -> {
                        setSdkJoinedShow(false)
                        uiListener?.clearNotice()
                    }

                    is RtmsUiEvent.AanStopped -> {
                        setSdkJoinedShow(true)
                        uiListener?.clearNotice()
                    }

                    is RtmsUiEvent.RtmsStopped -> {
                        setSdkJoinedShow(true)
                    }

                    is RtmsUiEvent.RtmsPaused -> {
                        setSdkJoinedShow(true)
                    }

                    is RtmsUiEvent.DisclaimerRequested -> {
                        ZMActivity.getFrontActivity()?.let {
                            // The disclaimer goes through the view model scoped to the front
                            // activity; if no activity is in front, it is dropped.
                            ViewModelProvider(it)[RtmsUiViewModel::class.java].showRtmsDisclaimer(event.noticeType)
                        }
                    }
                }
            }
        }
    }

    // Coalesces a burst of events into a single delayed refresh.
    private fun setSdkJoinedShow(value: Boolean) {
        // Trace: the first call moves refCount from 0 to 1 and launches the job. Calls two and
        // three only update the flag. After the delay, the job reads the flag and resets before
        // refreshing, so an event arriving during the refresh starts a new burst.
        refCount++
        sdkJoinedShow = value
        if (refCount != 1) return
        updateJob = scope.launch {
            delay(DELAY_MILLIS)
            val showed = sdkJoinedShow
            reset()
            refreshAanState(showed)
        }
    }

    /**
     * With no front activity the whole refresh, icon update included, is skipped for this burst.
     * Otherwise the icon always updates, and then either the panel opens or the tip is shown.
     */
    private fun refreshAanState(sdkJoinedShow: Boolean) {
        ZMActivity.getFrontActivity()?.let {
            ViewModelProvider(it)[RtmsUiViewModel::class.java].updateRtmsAanIconInMeetingStatus()
            if (!AppMetadataLoader.isAanSupported()) {
                AanLauncher.launcher.openAanPanel(it)
            } else if (sdkJoinedShow) {
                showThirdAppTip()
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun showStatusToast(appId: String, ownerIndex: Long, statusType: Int) {
        val role = ContextUtils.fromAppRole(
            AppMetadataLoader.roleOf(ownerIndex)
        )
        when (statusType) {
            1 -> {
                if (role == AanUserRole.APP_USER) {
                    ZmToastUtil.showToast(context.getString(R.string.zm_aan_rtms_toast_request_to_host_951407), 1)
                }
            }

            8 -> {
                if (role == AanUserRole.APP_USER) {
                    ZmToastUtil.showToast(
                        context.getString(R.string.zm_aan_rtms_toast_request_deny_951407),
                        1
                    )
                }
            }

            9 -> {
                if (role != AanUserRole.APP_USER) {
                    return
                }
                // The head may come back directly or through the callback; both paths produce the
                // same text. A null or empty display name picks the string without a name.
                AppMetadataLoader.loadAppHead(appId, ::showDisableAccessToast)?.let {
                    if (it.appDisplayName.isNullOrEmpty()) {
                        ZmToastUtil.showToast(
                            context.getString(R.string.zm_aan_rtms_toast_host_disable_access_951407), 1
                        )
                    } else {
                        ZmToastUtil.showToast(
                            context.getString(
                                R.string.zm_aan_rtms_toast_host_disable_name_access_951407, it.appDisplayName
                            ), 1
                        )
                    }
                }
            }

            11 -> {
                if (role != AanUserRole.APP_USER) {
                    return
                }
                AppMetadataLoader.loadAppHead(appId, ::showEnableAccessToast)?.let {
                    if (it.appDisplayName.isNullOrEmpty()) {
                        ZmToastUtil.showToast(
                            context.getString(R.string.zm_aan_rtms_toast_host_enable_access_951407), 1
                        )
                    } else {
                        ZmToastUtil.showToast(
                            context.getString(
                                R.string.zm_aan_rtms_toast_host_enable_name_access_951407, it.appDisplayName
                            ), 1
                        )
                    }
                }
            }

            12 -> {
                if (role == AanUserRole.APP_USER || role == AanUserRole.APP_USER_AND_HOST) {
                    ZmToastUtil.showToast(
                        context.getString(R.string.zm_aan_rtms_toast_no_longer_access_951407), 1
                    )
                }

            }

            13 -> {
                if (role == AanUserRole.APP_USER || role == AanUserRole.APP_USER_AND_HOST) {
                    ZmToastUtil.showToast(
                        context.getString(R.string.zm_aan_rtms_toast_paused_951407), 1
                    )
                }
            }

            else -> {
                if (AanStatusType.isAccessStatus(statusType, true)) {
                    if (role == AanUserRole.APP_USER || role == AanUserRole.APP_USER_AND_HOST) {
                        // More than one own app accessing selects the plural text; a count of one
                        // or zero selects the singular.
                        if (AppMetadataLoader.ownAppsAccessingCount(true) > 1) {
                            ZmToastUtil.showToast(
                                context.getString(R.string.zm_aan_rtms_toast_your_apps_accessing_951407),
                                1
                            )
                        } else {
                            ZmToastUtil.showToast(
                                context.getString(R.string.zm_aan_rtms_toast_your_app_accessing_951407),
                                1
                            )
                        }
                    } else {
                        // Other roles see the total count in the text, e.g. 3 is formatted into
                        // the string. A count of 0 shows nothing.
                        val count = AppMetadataLoader.appsAccessingCount(true)
                        if (count > 0) {
                            ZmToastUtil.showToast(
                                context.getString(R.string.zm_aan_rtms_toast_apps_accessing_951407, count),
                                1
                            )
                        }
                    }
                }
            }
        }
    }

    private fun showDisableAccessToast(first: String, name: String, last: String) {
        // An empty name falls back to the string without a name placeholder.
        if (name.isEmpty()) {
            ZmToastUtil.showToast(context.getString(R.string.zm_aan_rtms_toast_host_disable_access_951407), 1)
        } else {
            ZmToastUtil.showToast(
                context.getString(R.string.zm_aan_rtms_toast_host_disable_name_access_951407, name),
                1
            )
        }
    }

    private fun showEnableAccessToast(first: String, name: String, last: String) {
        // Mirrors the disable toast, using the enable strings.
        if (name.isEmpty()) {
            ZmToastUtil.showToast(context.getString(R.string.zm_aan_rtms_toast_host_enable_access_951407), 1)
        } else {
            ZmToastUtil.showToast(
                context.getString(R.string.zm_aan_rtms_toast_host_enable_name_access_951407, name),
                1
            )
        }
    }

    /**
     * Restores the defaults so the next setSdkJoinedShow call starts a new burst and launches a
     * new job.
     */
    private fun reset() {
        updateJob = null
        refCount = 0
        sdkJoinedShow = true
    }

    private fun resetHost() {
        // Later reads of scope, controllers, uiListener and rtmsEvents go to this new instance.
        host = ZmAanHost()
    }

    private fun showThirdAppTip() {
        // The tip shows only while this flag reads false. release() sets it back to false.
        if (ContextUtils.isThirdAppNoticeShown()) {
            return
        }
        // The flag is set before the toast and notification, so later calls in the same session
        // return early.
        ContextUtils.setThirdAppNoticeShown(true)
        ZmToastUtil.showToast(
            context.getString(R.string.zm_third_app_notice_tip_285462), 1
        )
        val meetingSDK = ZmMeetingSDKMgr
        // Reports to the conference's third-app notifier that the tip was shown, passing the
        // current instance info.
        meetingSDK.session.confContext.thirdAppNotifier.notifyThirdAppNotice(
            meetingSDK.session.confContext.confInstInfo
        )
    }

    fun initialize() {
        // Repeated calls have no effect while already initialized.
        if (!initialized) {
            ZmLog.i(TAG, "initialize called")
            initialized = true
        }
    }

    fun release() {
        if (initialized) {
            ZmLog.i(TAG, "release called")
            // Cancels the pending refresh and any other coroutines on the old host scope before
            // the host is replaced. Subscriptions launched in a caller's own scope are not touched
            // here.
            scope.coroutineContext.cancelChildren()
            reset()
            resetHost()
            initialized = false
            // Re-arms the tip so the next session can show it once again.
            ContextUtils.setThirdAppNoticeShown(false)
        }
    }
}
