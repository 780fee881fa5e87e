/*
 * Answers whether the local user may start or continue sharing, and asks the UI to show share
 * alerts. Queries read meeting state from ShareHelper, HostRole, MeetingStateHelper, the SDK share
 * config and the host's share api, log what they find and return it. Requests for alerts or
 * dialogs are sent as contract objects on the host's notifications channel, from a coroutine in
 * the host's lifecycleScope. When that scope or the api is null, the request is skipped without
 * notice. The only state held here is the allowed flag and the lazily loaded conference info.
 */
package us.zoom.component.businessline.meeting.feature.share.outer.datasource

import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import com.belrozo.cmmlib.AppUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.share.outer.base.ISharePresenterHost
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.AlertContracts
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.HostRole
import us.zoom.proguard.IntentResolver
import us.zoom.proguard.OverlayHelper
import us.zoom.proguard.OverlayUtil
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ShareAction
import us.zoom.proguard.ShareAlertRequests
import us.zoom.proguard.ShareAlerts
import us.zoom.proguard.ShareCapabilityDi
import us.zoom.proguard.ShareHelper
import us.zoom.proguard.ShareSettings
import us.zoom.proguard.ShareTypeMapper
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.MeetingStateHelper
import us.zoom.proguard.NetworkUtil
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * Every ISharePresenterHost member is forwarded to host through delegation, so lifecycleScope,
 * notifications, api and appCtx are read from host each time they are used here.
 */
@StabilityInferred(parameters = 0)
class SharePresenterPermissionDataSource(private val host: ISharePresenterHost) :
    ISharePresenterHost by host {

    companion object {
        private const val TAG = "SharePresenterPermissionDataSource"
    }

    /**
     * This is a getter, so it fetches the meeting control again on every access instead of caching
     * it as config does.
     */
    private val meetingControl
        get() = ZmMeetingSDKMgr.getInstance().confModule().meetingControl()

    /**
     * Loaded on first use, which here is only hasShareScreenPermission, and reused after that.
     * With LazyThreadSafetyMode.NONE there is no locking, so the first access must not race across
     * threads.
     */
    private val config: ConfInstInfo by lazy(LazyThreadSafetyMode.NONE) {
        ZmMeetingSDKMgr.getInstance().confModule().confInstInfo()
    }

    fun getAllowed(): Boolean {
        return allowed
    }

    /**
     * Only setAllowed writes this flag and only getAllowed reads it; no check in this class
     * consults it.
     */
    private var allowed = false

    fun setAllowed(allowed: Boolean) {
        this.allowed = allowed
    }

    fun showNetworkDisconnectDialog() {
        ZmLog.d(TAG, "[showNetworkDisconnectDialog]")
        // send runs inside a launched coroutine so callers never suspend. If lifecycleScope is
        // null, the ?. skips the launch and the alert is lost.
        lifecycleScope?.launch {
            notifications.send(AlertContracts.NetworkDisconnected(R.string.zm_alert_network_disconnected))
        }
    }

    fun showCannotLaunchShareAlert() {
        ZmLog.d(TAG, "[showCannotLaunchShareAlert]")
        lifecycleScope?.launch {
            notifications.send(
                AlertContracts.CannotShare(
                    R.string.zm_unable_to_share_in_meeting_title_93170,
                    R.string.zm_unable_to_share_in_meeting_msg_93170
                )
            )
        }
    }

    fun requestForegroundService() {
        ZmLog.d(TAG, "[requestForegroundService]")
        api?.shareApi()?.requestForegroundService()
    }

    fun updateGroupPrivateShareStatus(confInstType: Int, enable: Boolean) {
        ZmLog.d(
            TAG,
            "[updateGroupPrivateShareStatus] confInstType:$confInstType, enable:$enable"
        )
        // confInstType goes through ShareTypeMapper before it reaches ShareHelper.
        // addGroupPrivateShareReceivers and isGroupPrivateShareEnabled use the same mapping, so
        // all three act on the same share type.
        ShareHelper.updateGroupPrivateShareStatus(ShareTypeMapper.fromConfInstType(confInstType), enable)
    }

    fun addGroupPrivateShareReceivers(confInstType: Int) {
        ZmLog.d(TAG, "[addGroupPrivateShareReceivers] confInstType:$confInstType")
        ShareHelper.addGroupPrivateShareReceivers(ShareTypeMapper.fromConfInstType(confInstType))
    }

    fun closeForegroundService() {
        ZmLog.d(TAG, "[closeForegroundService]")
        api?.shareApi()?.closeForegroundService()
    }

    fun onScreenCapturePermissionRequested(createScreenCaptureIntentBlock: (Intent) -> Unit) {
        ZmLog.d(TAG, "[onScreenCapturePermissionRequested]")
        // The share api decides when to call the block with the capture Intent. If api is null,
        // the block is never called.
        api?.shareApi()?.onScreenCapturePermissionRequested(createScreenCaptureIntentBlock)
    }

    fun requireDrawOverlaysPermission() {
        val appContext = appCtx ?: run {
            ZmLog.w(TAG, "[requireDrawOverlaysPermission] appCtx is null")
            return
        }

        ZmLog.d(TAG, "[requireDrawOverlaysPermission]")
        // The helper request is made only when the helper reports it is available. The share api
        // request below runs either way.
        OverlayHelper.getInstance()
            .takeIf { it.isAvailable() }
            ?.apply { requestDrawOverlaysPermission(appContext) }
        val serviceResult = api?.shareApi()?.requireDrawOverlaysPermission()
        // Comparing with false keeps null apart from false: a missing api gives null and shows no
        // alert, and only an explicit false from the service shows the start-share failure
        // message.
        if (serviceResult == false) {
            lifecycleScope?.launch {
                notifications.send(AlertContracts.AlertMessage(R.string.zm_alert_start_share_fail))
            }
        }
    }

    fun stopDrawOverlaysPermissionListener() {
        val appContext = appCtx ?: run {
            ZmLog.w(TAG, "[stopDrawOverlaysPermissionListener] appCtx is null")
            return
        }

        ZmLog.d(TAG, "[stopDrawOverlaysPermissionListener]")
        OverlayHelper.getInstance().takeIf { it.isAvailable() }
            ?.stopDrawOverlaysPermissionListener(appContext)
    }

    fun stopPresentToRoomInDirectShareClient(showPresentToRoomCancelStatus: Boolean) {
        val isDirectShareClient = isDirectShareClient()
        ZmLog.d(
            TAG,
            "[stopPresentToRoomInDirectShareClient] isDirectShareClient:$isDirectShareClient, showPresentToRoomCancelStatus:$showPresentToRoomCancelStatus"
        )
        // Presenting to a room is stopped only on a direct share client. On other clients the call
        // does nothing beyond logging.
        if (isDirectShareClient) {
            api?.shareApi()?.stopPresentToRoom(showPresentToRoomCancelStatus)
        }
    }

    fun showScreenShareModeSelector() {
        ZmLog.d(TAG, "[showScreenShareModeSelector]")
        lifecycleScope?.launch {
            notifications.send(ShareAlertRequests.ScreenShareModeSelector)
        }
    }

    fun isShareLocked(): Boolean {
        // apply hands back the Boolean it was called on, so the result is logged and then returned
        // unchanged. The other one-line queries below use the same pattern.
        return ShareHelper.isShareLocked().apply {
            ZmLog.d(TAG, "[isShareLocked] result:$this")
        }
    }

    fun isShareDisabledByInfoBarrier(): Boolean {
        return ShareHelper.isShareDisabledByInfoBarrier().apply {
            ZmLog.d(TAG, "[isShareDisabledByInfoBarrier] result:$this")
        }
    }

    fun isShareDisabledByExternalLimit(): Boolean {
        return ShareHelper.isShareDisabledByExternalLimit().apply {
            ZmLog.d(TAG, "[isShareDisabledByExternalLimit] result:$this")
        }
    }

    fun showShareOutBlockAlert(alertState: ShareAlerts, delayTime: Long = 0) {
        ZmLog.d(TAG, "[showShareOutBlockAlert] alertState:$alertState, delayTime:$delayTime")
        lifecycleScope?.launch {
            // A delayTime of zero or less sends at once. For example, 500 waits 500 ms inside the
            // coroutine, so the caller is not blocked.
            if (delayTime > 0) {
                delay(delayTime)
            }
            notifications.send(AlertContracts.AlertRequest(alertState))
        }

    }

    fun tryShowScreenShareModeSelector() {
        // Three guards are checked in order: forced single-app share, OS version below 15, then
        // full-screen mode. The first one that matches returns without sending anything. Only when
        // all three pass is the same request sent that showScreenShareModeSelector sends
        // unconditionally.
        if (ApiProvider.meetingSdk().configs().shareConfig().isForceEnableSingleAppShare()) {
            ZmLog.d(
                TAG,
                "[tryShowScreenShareModeSelector] force enable single app share, can not show"
            )
            return
        }
        if (!ZmOsUtils.isAtLeast15()) {
            ZmLog.d(
                TAG,
                "[tryShowScreenShareModeSelector] OS version < 15, can not show"
            )
            return
        }
        if (ShareHelper.isInFullScreenMode()) {
            ZmLog.d(
                TAG,
                "[tryShowScreenShareModeSelector] in full screen mode, can not show"
            )
            return
        }
        ZmLog.d(
            TAG,
            "[tryShowScreenShareModeSelector] try show screen share mode selector"
        )
        lifecycleScope?.launch {
            notifications.send(ShareAlertRequests.ScreenShareModeSelector)
        }
    }

    fun isFocusModeOn(): Boolean {
        return ShareSettings.isFocusModeOn().apply { ZmLog.d(TAG, "[isFocusModeOn] result:$this") }
    }

    fun canShareAudio(): Boolean {
        // Audio sharing requires screen-share permission first. Without it the service is not
        // asked.
        if (!hasShareScreenPermission()) {
            ZmLog.d(TAG, "[canShareAudio] no share screen permission")
            return false
        }
        val serviceResult = api?.shareApi()?.canShareAudio()
        ZmLog.d(TAG, "[canShareAudio] result:$serviceResult")
        // A missing api makes serviceResult null, which is reported as false.
        return serviceResult ?: false
    }

    fun isInSilentMode(): Boolean {
        return MeetingStateHelper.isInSilentMode().apply { ZmLog.d(TAG, "[isInSilentMode] result:$this") }
    }

    fun isCloudFilesSupportShare(type: ShareAction): Boolean {
        val isSupportShare = ShareHelper.isCloudFilesSupportShare(type)
        ZmLog.d(
            TAG,
            "[isCloudFilesSupportShare] requestCode:$type, result:$isSupportShare"
        )
        return isSupportShare
    }

    fun isHostOrCoHost(): Boolean {
        return HostRole.isHost().apply { ZmLog.d(TAG, "[isHostOrCoHost] result:$this") }
    }

    fun isInViewOnlyMeeting(): Boolean {
        return MeetingStateHelper.isInViewOnlyMeeting().apply { ZmLog.d(TAG, "[isInViewOnlyMeeting] result:$this") }
    }

    fun isInWatchOnlyMode(): Boolean {
        return HostRole.isWatchOnly().apply { ZmLog.d(TAG, "[isInWatchOnlyMode] result:$this") }
    }

    fun isInFullScreenModeAsParticipant(): Boolean {
        // Whenever HostRole.isHost returns true, the result is false before full-screen mode is
        // checked. Only other users can be reported as blocked by full-screen mode.
        if (HostRole.isHost()) {
            ZmLog.d(TAG, "[isInFullScreenModeAsParticipant] result:false, is host or cohost")
            return false
        }

        // Reached only when HostRole.isHost returned false.
        return ShareHelper.isInFullScreenMode().apply { ZmLog.d(TAG, "[isInFullScreenModeAsParticipant] result:$this") }
    }

    fun shouldShowShareFileFromPtTip(): Boolean {
        val serviceResult = api?.shareApi()?.shouldShowShareFileFromPtTip()
        ZmLog.d(TAG, "[shouldShowShareFileFromPtTip] result:$serviceResult")
        // A null api is reported as false, the same as the service answering no.
        return serviceResult ?: false
    }

    fun canDrawOverlays(checkAdapterHelper: Boolean): Boolean {
        val appContext = appCtx ?: run {
            ZmLog.w(TAG, "[canDrawOverlays] appCtx is null")
            return false
        }

        val needDrawOverlaysPermission = ApiProvider.meetingSdk().configs()
            .shareConfig().needDrawOverlaysPermission()
        ZmLog.d(
            TAG,
            "[canDrawOverlays] needDrawOverlaysPermission:$needDrawOverlaysPermission"
        )
        // The system check comes first and takes the config flag. If it passes, the adapter helper
        // is never consulted.
        if (OverlayUtil.canDrawOverlays(appContext, needDrawOverlaysPermission)) {
            ZmLog.d(TAG, "[canDrawOverlays] settings enable")
            return true
        }

        // The helper fallback applies only when the caller passes checkAdapterHelper=true and the
        // helper is available. With false, a failed system check always returns false.
        if (checkAdapterHelper && OverlayHelper.getInstance()
                .isAvailable() && OverlayHelper.getInstance().canDrawOverlays()
        ) {
            ZmLog.d(TAG, "[canDrawOverlays] adapter helper enable")
            return true
        }
        ZmLog.d(
            TAG,
            "[canDrawOverlays] can not draw"
        )
        return false
    }

    fun isGrabOthersReachedMaximum(): Boolean {
        // The limit is checked only in a webinar, outside gr, while in multi share. In any other
        // case the result is false, so grabbing is not treated as capped.
        if (!MeetingStateHelper.isInWebinar()) {
            ZmLog.d(TAG, "[isGrabOthersReachedMaximum] not in webinar")
            return false
        }
        if (MeetingStateHelper.isInGr()) {
            ZmLog.d(TAG, "[isGrabOthersReachedMaximum] is in gr")
            return false
        }
        if (!ShareHelper.isInMultiShare()) {
            ZmLog.d(TAG, "[isGrabOthersReachedMaximum] is not in multi share")

            return false
        }
        val shareMode = ShareCapabilityDi.di.shareSourceInfo().shareMode()
        val visibleOtherShareSourceCount =
            ShareCapabilityDi.di.shareSourceInfo().otherVisibleShareSourceCount(shareMode)
        val maxShareSourceCount = ShareHelper.getWebinarMaxShareCount()
        // The count of other visible sources is compared using >=. For example, with 2 visible and
        // a maximum of 2 this is true; with 1 visible and a maximum of 2 it is false.
        val isReachedMax = visibleOtherShareSourceCount >= maxShareSourceCount
        ZmLog.d(
            TAG,
            "[isGrabOthersReachedMaximum] otherVisibleShareSourceCount:$visibleOtherShareSourceCount, webinarMaxShareCount:$maxShareSourceCount"
        )
        return isReachedMax
    }

    fun isShareOutActive(): Boolean {
        // Uses ZmBaseApplication.getAppContext() rather than appCtx, so this check does not depend
        // on the host's context being set.
        return NetworkUtil.isShareOutAvailable(ZmBaseApplication.getAppContext()).apply {
            ZmLog.d(TAG, "[ShareOutStatusRepository] result:$this")
        }
    }

    fun showSharePresentAlert(alert: AlertContracts) {
        ZmLog.d(TAG, "[showSharePresentAlert] alert:$alert")
        lifecycleScope?.launch {
            notifications.send(alert)
        }
    }

    fun isBoModerator(): Boolean {
        return HostRole.isBoModerator().apply { ZmLog.d(TAG, "[isBoModerator] result:$this") }
    }

    fun dismissShareOutBlockedAlert(shareOutBlockedAlertStateTag: String) {
        ZmLog.d(TAG, "[dismissShareOutBlockedAlert] tag:$shareOutBlockedAlertStateTag")

        lifecycleScope?.launch {
            // The tag is forwarded as given, so it must match the tag of the blocked alert that
            // should be dismissed.
            notifications.send(ShareAlertRequests.DismissBlockedAlert(shareOutBlockedAlertStateTag))
        }
    }

    fun deleteShareTmp(path: String) {
        ZmLog.d(TAG, "[delShareTmp] path:$path")
        // A blank path is logged and then ignored. For example, "  " never reaches
        // AppUtil.delShareTmp.
        if (path.isBlank()) return
        AppUtil.delShareTmp(path)
    }

    fun isGroupPrivateShareEnabled(confInstType: Int): Boolean {
        val result = ShareHelper.isGroupPrivateShareEnabled(ShareTypeMapper.fromConfInstType(confInstType))
        ZmLog.d(
            TAG,
            "[isGroupPrivateShareEnabled] confInstType:$confInstType, result:$result"
        )
        return result
    }

    fun isDirectShareClient(): Boolean {
        // Read on every call without caching. stopPresentToRoomInDirectShareClient calls this, so
        // that path logs the result too.
        return AppContextHolder.di.meetingService().isDirectShareClient.apply {
            ZmLog.d(TAG, "[isDirectShareClient] result:$this")
        }
    }

    fun showShareScreenDisabledAlert() {
        ZmLog.d(TAG, "[showShareScreenDisabledAlert]")
        lifecycleScope?.launch {
            notifications.send(AlertContracts.ShareScreenDisabled)
        }
    }

    fun showShareBlockByDocAlert() {
        ZmLog.d(TAG, "[showShareBlockByDocAlert]")
        lifecycleScope?.launch {
            notifications.send(AlertContracts.ShareBlockedByDoc)
        }
    }

    fun showShareBlockByFullScreenModeAlert() {
        ZmLog.d(TAG, "[showShareBlockByFullScreenModeAlert]")
        lifecycleScope?.launch {
            notifications.send(AlertContracts.ShareBlockedByFullScreen)
        }
    }

    fun showShareBlockByWebWhiteBoardAlert() {
        ZmLog.d(TAG, "[showShareBlockByWebWhiteBoardAlert]")
        lifecycleScope?.launch {
            notifications.send(AlertContracts.ShareBlockedByWebWhiteboard)
        }
    }

    fun hasShareScreenPermission(): Boolean {
        // Without an app context the screen-share support check cannot run, so the answer is no.
        val appContext = appCtx ?: run {
            ZmLog.w(TAG, "[hasShareScreenPermission] appCtx is null")
            return false
        }

        val needDrawOverlaysPermission = ApiProvider.meetingSdk().configs().shareConfig().needDrawOverlaysPermission()
        ZmLog.d(
            TAG,
            "[hasShareScreenPermission] needDrawOverlaysPermission:$needDrawOverlaysPermission"
        )
        // Checks run in order: device support for screen share, screen share disabled by the
        // meeting, desktop share disabled, api present, then the SDK's own permission. The first
        // check that fails returns false, so later checks, including the first load of config, may
        // never run.
        if (!IntentResolver.isShareScreenSupported(appContext, needDrawOverlaysPermission)) {
            ZmLog.i(TAG, "[hasShareScreenPermission] not support share screen")
            return false
        }
        // The meeting control is fetched again for this check and for the desktop check below, and
        // both use the same lazily loaded config.
        if (meetingControl.isScreenShareDisabled(config)) {
            ZmLog.i(TAG, "[hasShareScreenPermission] screen share disabled")
            return false
        }
        if (meetingControl.isShareDesktopDisabled(config)) {
            ZmLog.i(TAG, "[hasShareScreenPermission] share desktop disabled")
            return false
        }

        val currentApi = api ?: run {
            ZmLog.w(TAG, "[hasShareScreenPermission] api is null")
            return false
        }
        // This refusal is not logged, unlike the earlier checks.
        if (!currentApi.shareApi().canShareScreenForSDK()) {
            return false
        }

        return true
    }
}
