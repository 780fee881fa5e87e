/*
 * Connects RtmsServiceMgr and ZmAanUiMgr for one conference, and turns disclaimer data into UI
 * events. initAfterConfReady registers the app-service adapter, the API with its two data
 * resources, a single UI sink and a sink-event subscription on a lazily created main scope.
 * uninitBeforeConfLeave undoes these and cancels the subscription jobs, so the two are meant to be
 * called in that order for each conference, with isConfReady as the flag they share. Disclaimers,
 * whether fetched by selfGetRtmsDisclaimer or passed to activeCommonDisclaimerReceived, go through
 * one filter before being emitted as UI cells, while initViewModelInMeetingStatusContainer shows a
 * DisclaimerDialog for each cell from RtmsUiViewModel's flow.
 */
package com.belrozo.videobox.confapp.landavio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.confapp.ConfAppProtos
import com.belrozo.videobox.confapp.landavio.callback.OldRTMSUiSink
import com.belrozo.videobox.confapp.landavio.dataresource.OldAanAppsDataResource
import com.belrozo.videobox.confapp.landavio.dataresource.OldAanMeetingDataResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.google.protobuf.InvalidProtocolBufferException
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ConfDataHelper
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.DisclaimerUiCell
import us.zoom.proguard.RtmsServiceMgr
import us.zoom.proguard.RtmsUiCellEvent
import us.zoom.proguard.ZmLog
import us.zoom.rtms.sdk.RtmsUiViewModel
import us.zoom.uicommon.activity.ZMActivity
import landavio.ui.AanAppsPage
import landavio.ui.AanComposeSheet
import landavio.ui.AanNoticeBottomDialog
import landavio.ui.DisclaimerDialog

object RtmsOldMeetingFrameworkMgr {

    val hostToolRtmsSettingType: Int
        get() = RtmsServiceMgr.hostToolRtmsSettingType()

    fun setHostToolRtmsSettingType(settingType: Int) {
        RtmsServiceMgr.setHostToolRtmsSettingType(settingType)
    }

    fun hasAanActiveApps(): Boolean {
        return RtmsServiceMgr.hasAanActiveApps()
    }

    fun hasAanAppsForShowRtmsAanButton(): Boolean {
        return RtmsServiceMgr.hasAanAppsForShowRtmsAanButton()
    }

    val rtmsAppsReqCount: Int
        get() = RtmsServiceMgr.rtmsAppsReqCount()

    /**
     * True only when the service is enabled and the host tool is visible; the visibility query is
     * skipped when the service is disabled.
     */
    fun isRTMSHostToolVisibility(): Boolean {
        return isRTMSServiceEnabled() && RtmsServiceMgr.isHostToolVisible()
    }

    private fun isRTMSServiceEnabled(): Boolean {
        return RtmsServiceMgr.isRTMSServiceEnabled
    }

    private val TAG = "RtmsOldMeetingFrameworkMgr"

    /**
     * Holds the sink-event subscription jobs so that uninitBeforeConfLeave can cancel and clear
     * them.
     */
    private val jobs = ArrayList<Job>()
    /**
     * Only the jobs launched in this scope are cancelled on uninit, never the scope itself, so the
     * same scope is reused for every later conference.
     */
    private val scope: CoroutineScope by lazy {
        MainScope()
    }

    /**
     * One instance for the object's lifetime, so removeRTMSUISink receives exactly the sink that
     * setRTMSUISink registered.
     */
    private val uiSink: OldRTMSUiSink by lazy { OldRTMSUiSink(scope) }

    var isConfReady = false
        private set

    fun rtmsOnlyMyselfAppsData(): Boolean {
        return ConfDataHelper.isRtmsOnlyMyselfAppsData
    }


    /**
     * Each call re-registers everything and adds another subscription job, but block runs only
     * while isConfReady is still false.
     */
    fun initAfterConfReady(block: () -> Unit) {
        RtmsServiceMgr.addAppServicesEvent(RTMSSdkAppServiceAdapter)
        ZmAanUiMgr.initialize()

        // register api
        ZmAanUiMgr.registerApi(
            ZmOldAanApi(OldAanAppsDataResource(), OldAanMeetingDataResource())
        )

        RtmsServiceMgr.setRTMSUISink(uiSink)
        subscribeMainScopeRtmsUiSinkEvents()
        RtmsServiceMgr.initMeetingAppList()
        if (!isConfReady) {
            block.invoke()
        }
        isConfReady = true
        // When the setting type equals 1, every init asks the sink for error toast 3.
        if (1 == RtmsServiceMgr.hostToolRtmsSettingType()) {
            uiSink.notifyRtmsErrorToast(3)
        }
    }

    fun uninitBeforeConfLeave() {
        isConfReady = false
        // Registering null drops the ZmOldAanApi built at init before the UI manager is released.
        ZmAanUiMgr.registerApi(null)
        ZmAanUiMgr.release()
        RtmsServiceMgr.removeRTMSUISink(uiSink)
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    /**
     * Collection runs only while the activity is at least STARTED; repeatOnLifecycle cancels it on
     * stop and restarts it on the next start, fetching the activity-scoped ViewModel again each
     * time.
     */
    fun initViewModelInMeetingStatusContainer(activity: ZMActivity) {
       val state = Lifecycle.State.STARTED
        activity.lifecycleScope.launch {
            activity.lifecycle.repeatOnLifecycle(state) {
                val vm = ViewModelProvider(activity)[RtmsUiViewModel::class.java]
                vm.uiCellFlow.collect {
                    DisclaimerDialog.showDisclaimer(activity, it)
                }
            }
        }
    }

    /**
     * Does nothing when there is no front activity.
     */
    fun destroyAllRtmsDlg() {
       ZMActivity.getFrontActivity()?.apply {
           AanAppsPage.closeAanPage(this)
           AanComposeSheet.closeAanSheet(this)
           // Close Notices
           AanNoticeBottomDialog.dismissNotice(this)
           DisclaimerDialog.closeDisclaimerDialog(this)
       }
    }

    // region disclaimer

    internal fun setConfReady(ready: Boolean) {
        isConfReady = ready
    }

    /**
     * A disclaimer is dropped silently unless it is valid for this instance, the instance type is
     * 1, the session is the main one, it is custom with gwFeatureType 3, and its id, appId, title
     * and description are all non-empty; agree text, leave text and excluded users are passed on
     * unchecked.
     */
    fun activeCommonDisclaimerReceived(
        confInstInfo: ConfInstInfo,
        disclaimerInfo: ConfAppProtos.CmmDisclaimerInfo
    ) {

        val meetingInfo = ZmMeetingSDKMgr.getInstance().getMeetingApis().getConfInstApi()

        if (!meetingInfo.isValidDisclaimer(
                confInstInfo,
                disclaimerInfo.disclaimerId
            )
        ) return

        if (confInstInfo.getConfInstType() != 1)  return

        //1 - main session
        if (!RtmsServiceMgr.isMainSession) return

        //2 - Custom Disclaimer
        if (!disclaimerInfo.isCustomDisclaiemr
            || disclaimerInfo.gwFeatureType != 3
        ) return

        //3 - Not Empty
        if (disclaimerInfo.disclaimerId.isEmpty()
            || disclaimerInfo.appId.isEmpty()
            || disclaimerInfo.title.isEmpty()
            || disclaimerInfo.description.isEmpty()
        ) return

        // A new MainScope is created for each emission and is not kept anywhere.
        ZmAanUiMgr.rtmsEvents.emitRtmsUICells(
            MainScope(),
            RtmsUiCellEvent.Disclaimer(
                DisclaimerUiCell(
                    disclaimerId = disclaimerInfo.disclaimerId,
                    disclaimerTitle = disclaimerInfo.title,
                    disclaimerDesc = disclaimerInfo.description,
                    disclaimerAgreeText = disclaimerInfo.agreeText,
                    disclaimerLeaveText = disclaimerInfo.leaveText,
                    excludeUsers = disclaimerInfo.excludeOperatorId,
                    appId = disclaimerInfo.appId
                )
            )
        )
    }

    /**
     * Fetches every disclaimer id for the instance and sends each parsed disclaimer through
     * activeCommonDisclaimerReceived, so the same filter applies.
     */
    fun selfGetRtmsDisclaimer(confInstInfo: ConfInstInfo) {
        val meetingInfo = ZmMeetingSDKMgr.getInstance().getMeetingApis().getConfInstApi()
        val disclaimerIds = meetingInfo.getDisclaimerIds(confInstInfo)
        // requireNoNulls throws IllegalArgumentException if any id is null; if the id list itself
        // is null, nothing happens.
        disclaimerIds?.requireNoNulls()?.let { ids ->
            for (id in ids) {
                id?.let {
                    val data: ByteArray? = meetingInfo.getDisclaimerInfo(
                        confInstInfo, it
                    )
                    // return@let skips only this id and moves on to the next, not out of the
                    // method.
                    if (data == null || data.isEmpty()) return@let
                    try {
                        val disclaimerInfo =  ConfAppProtos.CmmDisclaimerInfo.parseFrom(data)
                        disclaimerInfo?.let {
                            activeCommonDisclaimerReceived(confInstInfo,it)
                        }
                    } catch (e: InvalidProtocolBufferException) {
                        // A malformed blob is only logged, and the remaining ids are still
                        // processed.
                        ZmLog.e(TAG, "selfGetRtmsDisclaimer => error: ${e.message}")
                    }
                    return@let
                }
            }
        }
    }

    private fun subscribeMainScopeRtmsUiSinkEvents() {
        // The returned job is kept so that uninit can cancel it; every init adds one more.
        val job = ZmAanUiMgr.subscribeRtmsUiSinkEvents(scope)
        jobs.add(job)
    }

    // endregion
}
