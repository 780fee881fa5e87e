/*
 * Handles share-screen function bar actions: stopping the share, toggling shared audio, forwarding
 * offset and screen-size updates, and controlling whether attendees may annotate. One flag,
 * attendeeAllowAnnotateInSetting, is seeded by initAnnotateState, replaced by
 * onDisableOtherAnnotateSettingChanged, and read by switchAttendeeAllowAnnotate and
 * recoverAttendeeState. Share-type lookups map FeatureFlags2.getShareType() through
 * ShareTypeMapper. Results are passed to the optional annoBizApi, which is skipped when null, and
 * event-handler requests are launched on coroutineScope.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import android.util.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AnnoBizApi
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnotatePermission
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.MuiCallback
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ShareAudioTelemetry
import us.zoom.proguard.ShareTypeMapper
import us.zoom.proguard.ViewInstInfo
import us.zoom.proguard.ViewInstManager
import us.zoom.proguard.ZmLog
import us.zoom.telemetry.jni.TelemetryHelper

class ShareScreenFuncBarBizCallbackImpl(
    private val annoBizApi: AnnoBizApi?,
    private val coroutineScope: CoroutineScope,
) : MuiCallback {

    /**
     * Starts false, so until initAnnotateState or a setting change updates it,
     * switchAttendeeAllowAnnotate acts only on disallow requests and recoverAttendeeState disables
     * annotation.
     */
    private var attendeeAllowAnnotateInSetting = false

    override fun stopShare() {
        ZmLog.e(TAG, "onClickStopShare")
        TelemetryHelper.getInstance().trackEvent(334, 74, 115, 236, 2)
        MeetingSettingsHolder.getDi().getShareController().stopShare()
        // annoBizApi is told only after the share controller has been asked to stop.
        annoBizApi?.onStopShare()
    }

    fun getAnnoBizApi(): AnnoBizApi? {
        return annoBizApi
    }

    override fun switchAttendeeAllowAnnotate(
        allowAttendeeAnnotateInMeeting: Boolean
    ) {
        ZmLog.e(
            TAG,
            "switchAtendeeAllowAnnotate attendeeAllowAnnotateInSetting=$attendeeAllowAnnotateInSetting" +
                " allow=$allowAttendeeAnnotateInMeeting"
        )
        // Acts when the setting already allows attendees or when the request disallows them: with
        // setting false and allow true nothing happens, while with setting false and allow false
        // attendee annotation is disabled.
        if (attendeeAllowAnnotateInSetting || !allowAttendeeAnnotateInMeeting) {
            val confInstType = ShareTypeMapper.toInstInfo(FeatureFlags2.getShareType())
            ZmMeetingSDKMgr.getInstance().getShareModule().getAnnotationService()
                .setAttendeeAnnotateDisabled(confInstType, !allowAttendeeAnnotateInMeeting)
            annoBizApi?.onAnnotatePermissionChanged()
        }
    }

    override fun toggleShareAudio(shareSourceId: Long): Boolean {
        val annotationService = ZmMeetingSDKMgr.getInstance().getShareModule().getAnnotationService()
        val instInfo = ShareTypeMapper.toInstInfo(FeatureFlags2.getShareType())
        // The target is the opposite of the current audio state, and it is forced to false while
        // audio sharing is locked.
        var enableShareAudio = !annotationService.isSharingAudio(instInfo)
        if (annotationService.isShareAudioLocked(instInfo)) {
            enableShareAudio = false
        }
        val supportedAudioShare = annotationService.enableShareAudio(
            instInfo,
            annotationService.getShareAudioType(instInfo),
            enableShareAudio
        )
        // The result stays true only if enableShareAudio also returned true, so a locked or
        // rejected toggle reports false to annoBizApi, the event handler and the caller.
        enableShareAudio = supportedAudioShare && enableShareAudio
        annoBizApi?.onShareAudioChanged(enableShareAudio)
        // Builds a config from the mapped conf instance type and the caller's shareSourceId; the
        // pair's second value is always true.
        coroutineScope.launch {
            ViewInstManager.getShareEventHandler()
                ?.apply {
                    requestShareAudio(
                        AnnoEvent(
                            AnnoInstConfig(
                                confInstType = instInfo.confInstType,
                                shareSourceId,
                            ),
                            Pair(
                                first = enableShareAudio,
                                second = true
                            )
                        )
                    )
                }
        }
        // report telemetry
        ShareAudioTelemetry()
            .apply {
                // Action type 2 records an enable and 1 records a disable.
                if (enableShareAudio) {
                    setActionType(2)
                } else {
                    setActionType(1)
                }
            }
            .also { tracker ->
                TelemetryHelper.getInstance().trackEventWithParams(514, 74, 49, 239, 2, tracker)
            }

        return enableShareAudio
    }

    override fun recoverAttendeeState() {
        ShareTypeMapper.toInstInfo(FeatureFlags2.getShareType()).apply {
            // Restores the annotate-disabled state from the saved flag, undoing the unconditional
            // disable done in initAnnotateState.
            AnnotatePermission.setAnnotateDisabled(this, !attendeeAllowAnnotateInSetting)
        }
        ZmLog.e(TAG, "recoverAttendeeStateBeforeDestory attendeeAllowAnnotateInSetting=$attendeeAllowAnnotateInSetting")
    }

    override fun updateTopLeftOffset(offset: IntArray) {
        // offset must hold at least two elements, or this log line throws before annoBizApi is
        // reached.
        ZmLog.e(TAG, "updateTopLeftOffset offset=(${offset[0]},${offset[1]})")
        annoBizApi?.updateTopLeftOffset(offset)
    }

    override fun updateScreenSize(viewInstInfo: ViewInstInfo, width: Int, height: Int) {
        ZmLog.e(TAG, "saveScreenSize width=$width heigth=$height")
        // The size request runs later on coroutineScope, with the config taken from viewInstInfo.
        coroutineScope.launch {
            ViewInstManager.getShareEventHandler()
                ?.apply { requestScreenSizeUpdate(AnnoEvent(viewInstInfo.getInstConfig(), Size(width, height))) }
        }
    }

    override fun onDisableOtherAnnotateSettingChanged(
        annotateDisabledBeforeChange: Boolean
    ) {
        // The argument is the value before the change, so the stored permission equals it:
        // true before means attendees are now allowed.
        val allowAttendeeAnnotate = annotateDisabledBeforeChange
        ZmLog.e(TAG, "onDisableOtherAnnotateSettingChanged allow=$allowAttendeeAnnotate")
        // Only the flag is stored here; nothing native is called until switchAttendeeAllowAnnotate
        // or recoverAttendeeState reads it.
        attendeeAllowAnnotateInSetting = allowAttendeeAnnotate
    }

    override fun isAnnotateEnabled(): Boolean {
        // Returns false when annoBizApi is null.
        return annoBizApi?.isAnnotateEnabled() ?: false
    }

    override fun isAttendeeAnnotateBlocked(): Boolean {
        return ZmMeetingSDKMgr.getInstance().getShareModule()
            .getAnnotationService().isSharingAudio(ShareTypeMapper.toInstInfo(FeatureFlags2.getShareType()))
    }

    override fun initAnnotateState() {
        ShareTypeMapper.toInstInfo(FeatureFlags2.getShareType())
            .let { shareTypeInfo ->
                val disable = ZmMeetingSDKMgr.getInstance().getShareModule().getAnnotationService()
                    .isAttendeeAnnotateDisabled(shareTypeInfo)
                // Saves the inverse of the native attendee-disabled state before annotation is
                // disabled below, so that recoverAttendeeState can restore it later.
                attendeeAllowAnnotateInSetting = !disable
                ZmLog.e(
                    TAG,
                    "initAnnotateState attendeeAllowAnnotateInSetting=$attendeeAllowAnnotateInSetting"
                )
                // Annotation is disabled here whatever the saved setting says.
                AnnotatePermission.setAnnotateDisabled(shareTypeInfo, true)
            }
    }

    companion object {
        private const val TAG = "ShareScreenFuncBarBizCallbackImpl"
    }
}
