/*
 * Turns share-presenter commands into calls on the meeting SDK, the conference and share APIs, the
 * share session manager and the host's UI channels. The class implements ISharePresenterHost by
 * delegating to the host it is given, so `api`, `lifecycleScope`, `uiState` and `notifications`
 * all come from that host. Queries read through the nullable `api`, log the raw value and then
 * fall back to false, an empty string or 0. UI-facing commands launch a coroutine on the host's
 * lifecycleScope to post a ShareUiEvent, set an alert or update uiState. Session-level commands
 * pass the current conf-inst type through ShareTypeMapper before calling ShareSessionMgr.
 */
package us.zoom.component.businessline.meeting.feature.share.outer.datasource

import android.net.Uri
import com.belrozo.cmmlib.AppUtil
import com.belrozo.nydus.camera.ZMCameraMgr
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import us.zoom.component.businessline.meeting.feature.share.outer.base.ISharePresenterHost
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AlertContracts
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.MeetingInfoManager
import us.zoom.proguard.MeetingServiceHub
import us.zoom.proguard.ShareAction
import us.zoom.proguard.ShareCommands
import us.zoom.proguard.ShareModule
import us.zoom.proguard.ShareOutFeedDataState
import us.zoom.proguard.ShareOutSourceInfo
import us.zoom.proguard.ShareSessionMgr
import us.zoom.proguard.ShareStatusKey
import us.zoom.proguard.ShareTypeMapper
import us.zoom.proguard.ShareUiEvent
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * Stateless command facade apart from the lazily cached conf info. When the host's lifecycleScope
 * is null, every launch-based command still logs but does nothing else, because `?.launch` is
 * skipped.
 */
class SharePresenterCommandDataSource(
    private val host: ISharePresenterHost
) : ISharePresenterHost by host {

    companion object {
        private const val TAG = "SharePresenterCommandDataSource"

        /**
         * Reads confInstInfo from the SDK singleton at the moment of the call. Nothing here keeps
         * a copy, so each caller decides how long to hold the value.
         */
        private fun createConfInstInfo(): ConfInstInfo {
            return ZmMeetingSDKMgr.getInstance().meetingService.confInstInfo
        }
    }

    /**
     * Computed on first access and then reused for the life of this object, so later changes to
     * meetingService.confInstInfo are not seen. LazyThreadSafetyMode.NONE adds no synchronization,
     * so concurrent first accesses may each run the initializer. Only getWebShareUrl reads this
     * field.
     */
    private val confInstInfo: ConfInstInfo by lazy(LazyThreadSafetyMode.NONE) {
        createConfInstInfo()
    }

    fun canStopCurDocs(): Boolean {
        // `.also` runs before the elvis, so a missing API logs "result:null" and the method then
        // returns false.
        return api?.getConfApi()?.canStopCurDocs()
            .also { ZmLog.i(TAG, "[canStopCurDocs] result:$it") } ?: false
    }

    fun canStopWebWhiteBoard(): Boolean {
        return api?.getShareApi()?.canStopWebWhiteBoard()
            .also { ZmLog.i(TAG, "[canStopWebWhiteBoard] result:$it") } ?: false
    }

    fun changeShareLoadingUiVisibility(isVisible: Boolean) {
        ZmLog.i(TAG, "[changeShareLoadingUiVisibility] isVisible:$isVisible")
        // The state change happens asynchronously, so the method returns before uiState reflects
        // it.
        lifecycleScope?.launch {
            uiState.changeShareLoadingUiVisibility(isVisible)
        }
    }

    fun clearPTSharedFile() {
        ZmLog.i(TAG, "[clearPTSharedFile]")
        api?.getShareApi()?.clearPTSharedFile()
    }

    fun closeAudioShare() {
        // The conf-inst type is read and mapped once for the check and again for the close call.
        // Audio share is closed only when it is enabled for that mapped type.
        val isAudioShareEnabled =
            ShareSessionMgr.isAudioShareEnabled(ShareTypeMapper.map(FeatureFlags2.getCurrentConfInstType()))
        ZmLog.i(TAG, "[closeAudioShare] isAudioShareEnabled:$isAudioShareEnabled")
        if (isAudioShareEnabled) {
            ShareSessionMgr.closeAudioShare(ShareTypeMapper.map(FeatureFlags2.getCurrentConfInstType()))
        }
    }

    fun delShareTmp(path: String?) {
        ZmLog.i(TAG, "[delShareTmp] path:$path")
        // A null path is logged and then ignored.
        if (path != null) {
            AppUtil.delShareTmp(path)
        }
    }

    fun dismissShareRelativeAlert() {
        ZmLog.i(TAG, "[dismissShareRelativeAlert]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.DismissShareRelativeAlert)
        }
    }

    fun dismissShareSheet() {
        ZmLog.i(TAG, "[dismissShareSheet]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.DismissShareSheet)
        }
    }

    fun getMatchedCameraId(): String {
        // Returns an empty string when the API or the camera id is unavailable, so callers must
        // treat "" as "no match".
        return api?.getConfApi()?.matchedCameraId
            .also { ZmLog.i(TAG, "[getMatchedCameraId] result:$it") } ?: ""
    }

    fun getPTSharedFile(): Uri? {
        return api?.getShareApi()?.pTSharedFile
            .also { ZmLog.i(TAG, "[getPTSharedFile] uri:$it") }
    }

    fun getPTSharedFileStatus(): Int {
        // Falls back to 0 without logging, unlike the neighbouring getters.
        return api?.getShareApi()?.pTSharedFileStatus ?: 0
    }

    private fun getShareInfoProvider(): MeetingInfoManager {
        return ZmMeetingSDKMgr.getInstance().meetingService.meetingInfoManager
    }

    fun getWebShareUrl(type: ShareAction): String {
        // Only the five web-target actions map to provider lookups, and each one uses the cached
        // confInstInfo. Any other action logs a warning and yields "", which is non-null, so the
        // trailing elvis does not fire for it. The elvis covers the whole `when`: if the provider
        // returns null for ThirdWebTarget, the method logs "url is null" and returns "".
        return when (type) {
            ShareAction.FirstWebTarget -> {
                getShareInfoProvider().getFirstWebTargetUrl(confInstInfo)
            }
            ShareAction.SecondWebTarget -> {
                getShareInfoProvider().getSecondWebTargetUrl(confInstInfo)
            }
            ShareAction.ThirdWebTarget -> {
                getShareInfoProvider().getThirdWebTargetUrl(confInstInfo)
            }
            ShareAction.FourthWebTarget -> {
                getShareInfoProvider().getFourthWebTargetUrl(confInstInfo)
            }
            ShareAction.FifthWebTarget -> {
                getShareInfoProvider().getFifthWebTargetUrl(confInstInfo)
            }
            else -> {
                ZmLog.w(TAG, "[getWebShareUrl] wrong share out option type")
                ""
            }
        } ?: "".also { ZmLog.w(TAG, "[getWebShareUrl] url is null") }
    }

    fun isConfServiceAlive(): Boolean {
        return api?.getConfApi()?.isConfServiceAlive
            .also { ZmLog.i(TAG, "[isConfServiceAlive] result:$it") } ?: false
    }

    fun isDirectShareClient(): Boolean {
        // Has no null fallback; it depends on the DI container providing the app instance.
        val boolean = AppContextHolder.instance.di.getMeetingWithShareApp().isDirectShareClient()
        ZmLog.i(TAG, "[isDirectShareClient] result:$boolean")
        return boolean
    }

    fun isInShareOutUi(): Boolean {
        return api?.getShareApi()?.isInShareOutUi()
            .also { ZmLog.i(TAG, "[isInShareOutUi] result:$it") } ?: false
    }

    fun isSdkCustomizeUiMode(): Boolean {
        return api?.getShareApi()?.isSDKCustomizeUIMode
            .also { ZmLog.i(TAG, "[isSDKCustomizeUIMode] result:$it") } ?: false
    }

    fun isVideoEffectsApplied(): Boolean {
        // Reads currentConfInstInfo fresh on each call rather than using the cached confInstInfo
        // field.
        val currentConfInstInfo = ZmMeetingSDKMgr.getInstance().meetingService.currentConfInstInfo
        val effectStore = ZmMeetingSDKMgr.getInstance().effectManager.captureEffectStateStore
        val result = effectStore.isVideoEffectsApplied(currentConfInstInfo)
        ZmLog.i(TAG, "[isVideoEffectsApplied] result:$result")
        return result
    }

    fun isViewOnlyMeeting(): Boolean {
        val isViewOnly = FeatureFlags2.isViewOnlyMeeting()
        ZmLog.i(TAG, "[isViewOnlyMeeting] result:$isViewOnly")
        return isViewOnly
    }

    fun leaveShareOutUi() {
        ZmLog.i(TAG, "[leaveShareOutUi]")
        api?.getShareApi()?.leaveShareOutUi()
    }

    fun notifyDirectShareClientStart() {
        ZmLog.i(TAG, "[notifyDirectShareClientStart]")
        // The conference state picks the receiver. While in a meeting, the meeting-with-share app
        // is notified; otherwise the direct-share client app is notified.
        if (MeetingServiceHub.getConfComponent().getConfProvider().getConfState().isInMeeting()) {
            AppContextHolder.instance.di.getMeetingWithShareApp().notifyDirectShareClientStart()
        } else {
            AppContextHolder.instance.di.getDirectShareClientApp().notifyDirectShareClientStart()
        }
    }

    fun onOutOfShareAudioLimit(
        confInstInfo: ConfInstInfo,
        sharePortId: String,
        type: Int
    ) {
        // The confInstInfo and sharePortId arguments are only logged; just `type` affects
        // behaviour.
        ZmLog.i(
            TAG,
            "[onOutOfShareAudioLimit] confInstInfo:$confInstInfo, sharePortId:$sharePortId, type:$type"
        )
        lifecycleScope?.launch {
            // Type 1 and type 2 each set their own alert. Any other value, for example 3, only
            // logs an error. That error log also sits inside the coroutine, so it is skipped when
            // lifecycleScope is null.
            when (type) {
                1 -> notifications.setAlert(AlertContracts.OutOfShareAudioLimitTypeOne)
                2 -> notifications.setAlert(AlertContracts.OutOfShareAudioLimitTypeTwo)
                else -> ZmLog.e(TAG, "[onOutOfShareAudioLimit] unknown type:$type")
            }
        }
    }

    fun onPtStartZappShare(previewUrl: String) {
        ZmLog.i(TAG, "[onPtStartZappShare] url:$previewUrl")
        api?.getShareApi()?.onPtStartZappShare(previewUrl)
    }

    fun onShareSourceAudioSharingPropertyChanged(
        confInstInfo: ConfInstInfo,
        shareSourceId: Long,
        audioMuted: Boolean
    ) {
        ZmLog.i(
            TAG,
            "[onShareSourceAudioSharingPropertyChanged] confInstInfo:$confInstInfo, shareSourceId:$shareSourceId, audioMuted:$audioMuted"
        )
        // Passes the event straight to the share API; nothing in this class records the muted
        // state.
        api?.getShareApi()?.onShareSourceAudioSharingPropertyChanged(
            confInstInfo,
            shareSourceId,
            audioMuted
        )
    }

    fun openFilePicker() {
        ZmLog.i(TAG, "[openFilePicker]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.OpenFilePicker)
        }
    }

    fun openNativePhotoPicker() {
        ZmLog.i(TAG, "[openNativePhotoPicker]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.OpenNativePhotoPicker)
        }
    }

    fun openNativePhotoPickerFromFile() {
        ZmLog.i(TAG, "[openNativePhotoPickerFromFile]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.OpenNativePhotoPickerFromFile)
        }
    }

    fun openUrl(url: String) {
        // isBlank rejects both "" and whitespace-only strings such as "  ". The URL itself is
        // never written to the info log.
        if (url.isBlank()) {
            ZmLog.w(TAG, "[openUrl] url is blank")
            return
        }
        ZmLog.i(TAG, "[openUrl]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.OpenUrl(url))
        }
    }

    fun pushShareFrame(
        width: Int,
        height: Int,
        stride: Int,
        rectX: Int,
        rectY: Int,
        rectWidth: Int,
        rectHeight: Int,
        buffer: ByteBuffer
    ) {
        // Forwards the frame geometry and buffer unchanged and writes no log, unlike the other
        // commands here.
        api?.getShareApi()?.pushShareFrame(
            width,
            height,
            stride,
            rectX,
            rectY,
            rectWidth,
            rectHeight,
            buffer
        )
    }

    fun requestUpdateSharePortMode(info: ShareCommands) {
        ZmLog.i(TAG, "[requestUpdateSharePortMode] info: $info")
        api?.getShareApi()?.requestUpdateSharePortMode(info)
    }

    fun returnToConfByIntegrationActivity() {
        // In SDK customize UI mode, this returns early and the conf API is not called.
        if (isSdkCustomizeUiMode()) {
            ZmLog.i(TAG, "[returnToConfByIntegrationActivity] skip for sdk")
            return
        }
        ZmLog.i(TAG, "[returnToConfByIntegrationActivity]")
        // Has no effect when the conf API is null.
        api?.getConfApi()?.returnToConfByIntegrationActivity()
    }

    fun showAlert(alert: AlertContracts) {
        ZmLog.i(TAG, "[showAlert] alert:$alert")
        lifecycleScope?.launch {
            notifications.setAlert(alert)
        }
    }

    fun showBookmarkSelector() {
        ZmLog.i(TAG, "[showBookmarkSelector]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.ShowBookmarkSelector)
        }
    }

    fun showShareOutUi() {
        ZmLog.i(TAG, "[showShareOutUi]")
        api?.getShareApi()?.showShareOutUi()
    }

    fun showShareSheet() {
        ZmLog.i(TAG, "[showShareSheet]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.ShowShareSheet)
        }
    }

    fun showStartShareFailedAlert() {
        ZmLog.i(TAG, "[showStartShareFailedAlert]")
        lifecycleScope?.launch {
            // Uses a string-resource alert rather than a dedicated AlertContracts case.
            notifications.setAlert(AlertContracts.StringResAlert(R.string.zm_alert_start_share_fail))
        }
    }

    fun showUrlSelector() {
        ZmLog.i(TAG, "[showUrlSelector]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.ShowUrlSelector)
        }
    }

    fun showVEBlockCameraShareAlert() {
        ZmLog.i(TAG, "[showVEBlockCameraShareAlert]")
        lifecycleScope?.launch {
            notifications.setAlert(
                AlertContracts.StringResAlert(
                    R.string.zm_alert_ve_block_camera_share_846755
                )
            )
        }
    }

    fun startNativeSharePort(): Boolean {
        // The prepare step always runs first, and its result is not checked. The returned Boolean
        // comes only from the start call.
        ShareSessionMgr.prepareNativeSharePort()
        return ShareSessionMgr.startNativeSharePort(ShareTypeMapper.map(FeatureFlags2.getCurrentConfInstType()))
            .also { ZmLog.i(TAG, "[startNativeSharePort] result:$it") }
    }

    fun startWebDoc() {
        ZmLog.i(TAG, "[startWebDoc]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.StartWebDoc)
        }
    }

    fun startWebWhiteBoard() {
        ZmLog.i(TAG, "[startWebWhiteBoard]")
        lifecycleScope?.launch {
            notifications.postUiEvent(ShareUiEvent.StartWebWhiteBoard)
        }
    }

    fun stopDocs() {
        ZmLog.i(TAG, "[stopDocs]")
        api?.getConfApi()?.stopDocs()
    }

    fun stopListenShareWhenSendingShare() {
        ZmLog.i(TAG, "[stopListenShareWhenSendingShare]")
        // Viewing stops only while this client is sending a share; otherwise the call is a logged
        // no-op.
        if (ShareModule.instance.di.getShareStatus().isSendingShare()) {
            ZmLog.i(TAG, "[stopListenShareWhenSendingShare] is sending share")
            ShareModule.instance.di.getShareViewer().stopViewingShare()
        }
    }

    fun stopOthersShareContent() {
        ZmLog.i(TAG, "[stopOthersShareContent]")
        val shareType = FeatureFlags2.getCurrentConfInstType()
        // Stopping needs only one of two conditions: this client is sending in the current conf
        // type, or the active share source has a user id above 0. For example, if nothing is being
        // sent but the active source maps to user id 5, the content is still stopped. The session
        // call receives the mapped type, while the status query receives the raw one.
        val isSharingAvailable = ShareModule.instance.di.getShareStatus().isSendingShareInConf(shareType)
        val sourceInfo = ShareModule.instance.di.getShareSourceMgr().getActiveSourceId()
        val isSourceIdAvailable = ShareModule.instance.di.getShareSourceMgr().getSourceUserId(sourceInfo) > 0
        if (isSharingAvailable || isSourceIdAvailable) {
            ShareSessionMgr.stopShareContent(ShareTypeMapper.map(shareType))
        }
    }

    fun stopPresentToRoomDirectly(showPresentToRoomCancelStatus: Boolean): Boolean {
        ZmLog.i(TAG, "[stopPresentToRoomDirectly]")
        // Returns true whenever direct share validates, even if the share API is null and
        // stopPresentToRoom never runs. Returning to the conference comes first, and that step
        // itself is skipped in SDK customize UI mode.
        val boolean = AppContextHolder.instance.di.getMeetingWithShareApp().isDirectShareValidate()
        return if (boolean) {
            returnToConfByIntegrationActivity()
            api?.getShareApi()?.stopPresentToRoom(showPresentToRoomCancelStatus)
            true
        } else {
            false
        }
    }

    fun stopSendingShareChannel() {
        ZmLog.i(TAG, "[stopSendingShareChannel]")
        // The channel is stopped before the SendingShare flag is cleared. Both steps are skipped
        // when no share is being sent, so the flag is never written in that case.
        if (ShareModule.instance.di.getShareStatus().isSendingShare()) {
            val shareType = FeatureFlags2.getCurrentConfInstType()
            ShareSessionMgr.stopSendingShareChannel(ShareTypeMapper.map(shareType))
            ShareModule.instance.di.getShareSettings().setShareStatus(ShareStatusKey.SendingShare, false)
        }
    }

    fun stopWebWhiteBoard() {
        ZmLog.i(TAG, "[stopWebWhiteBoard]")
        api?.getShareApi()?.stopWebWhiteBoard()
    }

    fun syncDisableAttendeeAnnotationForMySharedContentStatus() {
        ZmLog.i(TAG, "[syncDisableAttendeeAnnotationForMySharedContentStatus]")
        val shareType = FeatureFlags2.getCurrentConfInstType()
        // Unlike the ShareSessionMgr calls, the annotation manager receives the raw conf-inst type
        // without ShareTypeMapper.
        ShareModule.instance.di.getAnnotationMgr().syncDisableAttendeeAnnotation(shareType)
    }

    fun syncShareOutSourceInfo(info: ShareOutSourceInfo?) {
        ZmLog.i(TAG, "[syncShareOutSourceInfo] info:$info")
        lifecycleScope?.launch {
            // A null info is forwarded as is; uiState decides what null means.
            uiState.syncShareOutSourceInfo(info)
        }
    }

    fun turnOnOrOffFlashlight(isOn: Boolean): Boolean {
        // Calls the camera manager directly, bypassing the host's API, so it works even when `api`
        // is null.
        val result = ZMCameraMgr.turnOnOrOffFlashlight(isOn)
        ZmLog.i(TAG, "[turnOnOrOffFlashlight] isOn:$isOn, result:$result")
        return result
    }

    fun updateShareOutFeedDataState(state: ShareOutFeedDataState) {
        ZmLog.i(TAG, "[updateShareOutFeedDataState] state:$state")
        lifecycleScope?.launch {
            // The feed data state is applied asynchronously through uiState.updateShareOutUi on
            // the host's scope.
            uiState.updateShareOutUi(state)
        }
    }

}
