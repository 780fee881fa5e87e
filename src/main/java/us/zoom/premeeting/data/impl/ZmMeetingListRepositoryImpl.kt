/*
 * Keeps the home meeting list in step with calendar data: it sends windowed requests through
 * CalendarRequestManager, receives the answers through the process callbacks, hands them to
 * MeetingListCache, and publishes snapshots on MutableStateFlows that are exposed read-only. Each
 * request window starts at anchorTime and spans pageDays days. requestMeetingListData, paging and
 * date selection move that start, and refreshes reuse it. When newMeetingListEnabled is set, pulls
 * are refused until a callback sets calendarConfigReady. Calendar-event results are debounced for
 * 500 ms on the injected coroutineScope. clearUserData cancels that debounce and returns every
 * flow and field to its starting value.
 */
package us.zoom.premeeting.data.impl

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.belrozo.videobox.ptapp.PTAppProtos

import java.util.HashMap
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import us.zoom.proguard.ActionCallbacks
import us.zoom.proguard.BannerConfig
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CalendarFeature
import us.zoom.proguard.CalendarRequestManager
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.DateTimeUtils
import us.zoom.proguard.DpUtils
import us.zoom.proguard.InvitationInfo
import us.zoom.proguard.LobbyMeetingItem
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.MeetingListCache
import us.zoom.proguard.MeetingListRepository
import us.zoom.proguard.StringUtils
import us.zoom.proguard.TraceUtils
import us.zoom.proguard.ZmDateFormatter
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
class ZmMeetingListRepositoryImpl(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val newMeetingListEnabled: Boolean,
) : MeetingListRepository {
    /**
     * Every merged, calendar and invitation snapshot published below is read back from this cache
     * after a callback has fed it.
     */
    private val cache: MeetingListCache = MeetingListCache(context)

    /**
     * Only this class writes the backing flow; collectors get the asStateFlow view, which cannot
     * be assigned.
     */
    private val mergedMeetingList = MutableStateFlow<List<MeetingItem>>(emptyList())
    private val mergedMeetingListFlow: Flow<List<MeetingItem>> = mergedMeetingList.asStateFlow()

    private val transferMeetingList = MutableStateFlow<List<CrossBannerItem>>(emptyList())
    private val transferMeetingListFlow: Flow<List<CrossBannerItem>> = transferMeetingList.asStateFlow()

    private val lobbyMeetingList = MutableStateFlow<List<LobbyMeetingItem>>(emptyList())
    private val lobbyMeetingListFlow: Flow<List<LobbyMeetingItem>> = lobbyMeetingList.asStateFlow()

    /**
     * Gate for pulls when newMeetingListEnabled is set. Three callbacks set it to true and only
     * clearUserData sets it back to false.
     */
    private var calendarConfigReady: Boolean = false

    private val meetingStatus = MutableStateFlow<BannerConfig>(BannerConfig())
    private val meetingStatusFlow: StateFlow<BannerConfig> = meetingStatus

    private val calendarMeetingList = MutableStateFlow<List<ActionCallbacks>>(emptyList())
    private val calendarMeetingListFlow: Flow<List<ActionCallbacks>> = calendarMeetingList.asStateFlow()

    /**
     * Start of the request window in epoch milliseconds. It starts at now, is reset to now by
     * requestMeetingListData and clearUserData, and is moved by paging and date selection.
     */
    private var anchorTime = System.currentTimeMillis()
    private val pageDays = 15
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private val oneDayMillis: Long = 24 * 60 * 60 * 1000L
    /**
     * Used as the callId of invitation requests, and as the filter that lets
     * processRequestMeetingItemDataResult accept only their answers.
     */
    private val requestInvitationTag = "request_invitation"

    /**
     * When BillingManager.a().g() is false, it calls notifyHomeUIIsReady (if BillingManager.k() is
     * non-null) and returns false without a request. Otherwise it moves the window back to now
     * before pulling.
     */
    override fun requestMeetingListData(): Boolean {
        ZmLog.debug(TAG, "requestMeetingListData() called")
        if (!BillingManager.a().g()) {
            BillingManager.k()?.notifyHomeUIIsReady()
            return false
        }
        anchorTime = System.currentTimeMillis()
        return pullMeetingListData()
    }

    /**
     * Unlike requestMeetingListData, this keeps anchorTime, so the refresh covers the window that
     * was last paged or selected.
     */
    override fun updateMeetingListStatus() {
        TraceUtils.trace("updateMeetingListStatus: ")
        ZmLog.debug(TAG, "updateMeetingListStatus: ")
        pullMeetingListData()
    }

    /**
     * Returns false without a request only when the new list is enabled and the config is not
     * ready yet. It then asks for pageDays days from anchorTime, with onlyCache true and forceReq
     * false as the log labels them.
     */
    private fun pullMeetingListData(): Boolean {
        if (newMeetingListEnabled) {
            ZmLog.debug(TAG, "pullMergerMeetingPlusCalendarEvents: isCalendarConfigReady = " + isCalendarConfigReady())
            if (!isCalendarConfigReady()) {
                TraceUtils.trace("pullMergerMeetingPlusCalendarEvents  isCalendarConfigReady false")
                return false
            }
        }
        return pullMergerMeetingPlusCalendarEvents(anchorTime, pageDays,
            true, false)
    }

    /**
     * Holds the debounced job that is still waiting out its delay. The atomic swap lets the caller
     * replace it and the job clear itself without a lock.
     */
    private val pendingJob = AtomicReference<Job?>(null)

    /**
     * The ready flag is set at once, so pulls may go ahead before the debounced result is
     * processed. If results arrive at t=0 and t=300 ms, the first job is cancelled during its
     * delay, and only the second is processed, at about t=800 ms.
     */
    override fun processCalendarEventsResult(
        requestId: String,
        result: Int,
        maps: HashMap<String, HashMap<String, ByteArray>>?
    ) {
        ZmLog.debug(
            TAG,
            "processCalendarEventsResult() result=" + result
                    + ", maps=" + maps?.size + " requestId=" + requestId
        )
        setCalendarConfigReady(true)
        ZmLog.debug(TAG, "processCalendarEventsResult: isCalendarConfigReady set to true")

        // debounce: a newer result replaces and cancels the pending one
        val newJob = coroutineScope.launch {
            delay(refreshDelayMillis)
            // Clears the slot only if it still holds this job, so a newer job stored in the
            // meantime is not erased. Cancelling works only during delay:
            // processCalendarEventsResultImpl does not suspend, so once started it always runs to
            // the end.
            pendingJob.compareAndSet(coroutineContext[Job], null)
            processCalendarEventsResultImpl(requestId, result, maps)
        }
        val old = pendingJob.getAndSet(newJob)
        old?.cancel()
    }

    /**
     * Null or empty maps leave every list as it was, and a disabled feature returns before the
     * cache is touched. Otherwise the cache decides: true publishes cache.g() and false publishes
     * an empty list. The follow-up steps run in both cases, and any exception empties the merged
     * list.
     */
    private fun processCalendarEventsResultImpl(
        requestId: String,
        result: Int,
        maps: HashMap<String, HashMap<String, ByteArray>>?
    ) {
        ZmLog.debug(
            TAG,
            "processCalendarEventsResultImpl() result=" + result
                    + ", maps=" + maps?.size + " requestId=" + requestId
        )
        if (!maps.isNullOrEmpty()) {
            try {
                if (!newMeetingListEnabled) {
                    ZmLog.warn(TAG, "processCalendarEventsResultImpl: merge calendar feature not enabled")
                    return
                }
                val success = cache.a(result, maps)
                mergedMeetingList.value = if (success) {
                    cache.g()
                } else {
                    emptyList<MeetingItem>()
                }
                // The list must be assigned first, because addRefreshUpcomingTimer reads
                // mergedMeetingList.value and does nothing when it is empty.
                addRefreshUpcomingTimer()
                refreshLobbyList()
                refreshHomeMeetingUi()
                pushCalendarItems()
            } catch (e: Exception) {
                ZmLog.error(TAG, "Error in processCalendarEventsResultImpl", e)
                mergedMeetingList.value = emptyList<MeetingItem>()
            }
            return
        }
        ZmLog.debug(TAG, "processCalendarEventsResultImpl: maps is null or empty, skipping processing")
    }

    /**
     * A null proto, or any requestId other than requestInvitationTag, is ignored. The return
     * inside let leaves the whole method. The list is republished only when cache.a(it) returns
     * true.
     */
    override fun processRequestMeetingItemDataResult(requestId: String, result: Int, meetingItemProto: ByteArray?) {
        ZmLog.debug(TAG, "processRequestMeetingItemDataResult: requestId=$requestId")
        meetingItemProto?.let {
            if (requestId != requestInvitationTag) {
                return
            }
            if (cache.a(it)) {
                mergedMeetingList.value = cache.g()
                addRefreshUpcomingTimer()
            }
        }
    }

    /**
     * Only logs. The lists and the ready flag keep their values.
     */
    override fun processRequestDataFailed(requestId: String, result: Int, errorMsg: String) {
        ZmLog.warn(TAG, "processRequestDataFailed() requestId=$requestId, result=$result, error=$errorMsg")
        // Handle calendar request failure
        ZmLog.error(TAG, "Calendar data request failed - RequestId: $requestId, ResultCode: $result, ErrorMessage: $errorMsg")
    }

    /**
     * Null data returns before the ready flag is set, so a null answer does not open the gate.
     */
    override fun processRequestNoFixTimeMeetingsResult(callId: String, result: Int, data: ByteArray?) {
        ZmLog.debug(TAG, "processRequestNoFixTimeMeetingsResult() callId=$callId, result=$result, data=${data?.size}")
        if (data == null) {
            ZmLog.warn(TAG, "processRequestNoFixTimeMeetingsResult: data is null, treating as error")
            return
        }
        setCalendarConfigReady(true)
        ZmLog.debug(TAG, "processRequestNoFixTimeMeetingsResult: isCalendarConfigReady set to true")

        // Handle request no fix time meetings result
        try {
            val success = cache.a(result, data)
            ZmLog.debug(TAG, "processRequestNoFixTimeMeetingsResult: cache processing success=$success")

            // Writes the separate calendar flow, not the merged list. On an exception the previous
            // calendar list stays.
            calendarMeetingList.value = if (success) {
                cache.k()
            } else {
                emptyList<ActionCallbacks>()
            }
        } catch (e: Exception) {
            ZmLog.error(TAG, "Error in processRequestNoFixTimeMeetingsResult", e)
        }
    }

    /**
     * The second empty check smart-casts jsonResult to a non-null String for cache.e. The list is
     * republished only when the cache reports a change. Exceptions are logged and leave the list
     * as it was.
     */
    override fun processMeetingLifeCycleUpdated(status: Int, jsonResult: String?) {
        ZmLog.debug(TAG, "processMeetingLifeCycleUpdated() status=$status, jsonResult=$jsonResult")
        if (StringUtils.isEmpty(jsonResult)) {
            ZmLog.warn(TAG, "processMeetingLifeCycleUpdated: jsonResult is empty or null, skipping")
            return
        }
        try {
            if (jsonResult.isNullOrEmpty()) {
                ZmLog.debug(TAG, "processMeetingLifeCycleUpdated: jsonResult.isNullOrEmpty()")
                return
            }

            // Call cache to handle the meeting life cycle JSON processing
            val isModified = cache.e(jsonResult)
            if (isModified) {
                ZmLog.debug(TAG, "processMeetingLifeCycleUpdated: meeting data modified, emitting update")
                mergedMeetingList.value = cache.g()
                addRefreshUpcomingTimer()
            } else {
                ZmLog.debug(TAG, "processMeetingLifeCycleUpdated: no modifications made")
            }
        } catch (e: Exception) {
            ZmLog.error(TAG, "Error in processMeetingLifeCycleUpdated: ${e.message}", e)
        }
    }

    /**
     * Same pattern as processMeetingLifeCycleUpdated, with cache.d deciding whether anything
     * changed.
     */
    override fun processInMeetingUsersUpdated(jsonResult: String?) {
        ZmLog.debug(TAG, "processInMeetingUsersUpdated() jsonResult=$jsonResult")
        if (StringUtils.isEmpty(jsonResult)) {
            ZmLog.warn(TAG, "processInMeetingUsersUpdated: jsonResult is empty or null, skipping")
            return
        }
        try {
            if (jsonResult.isNullOrEmpty()) {
                ZmLog.debug(TAG, "processInMeetingUsersUpdated: jsonResult.isNullOrEmpty()")
                return
            }

            // Call cache to handle the in-meeting users JSON processing
            val isModified = cache.d(jsonResult)
            if (isModified) {
                ZmLog.debug(TAG, "processInMeetingUsersUpdated: meeting data modified, emitting update")
                mergedMeetingList.value = cache.g()
                addRefreshUpcomingTimer()
            } else {
                ZmLog.debug(TAG, "processInMeetingUsersUpdated: no modifications made")
            }
        } catch (e: Exception) {
            ZmLog.error(TAG, "Error in processInMeetingUsersUpdated: ${e.message}", e)
        }
    }

    /**
     * Only logs; no flow or cache state changes.
     */
    override fun processHistoryMeetingUpdated(jsonResult: String) {
        ZmLog.debug(TAG, "processHistoryMeetingUpdated() jsonResult=$jsonResult")
        if (StringUtils.isEmpty(jsonResult)) {
            ZmLog.warn(TAG, "processHistoryMeetingUpdated: jsonResult is empty or null, skipping")
        }
    }

    /**
     * Event 8 sets the ready flag even when CalendarFeature.a() is false and the method returns
     * early. Because the flag is set first, the pull later in the same call passes the gate. For
     * 8, that means one pullMeetingListData. For 13, there is one direct request with onlyCache
     * false. For 5, only logging happens.
     */
    override fun processCalendarEventsUpdated(eventType: Int) {
        ZmLog.debug(TAG, "processCalendarEventsUpdated() eventType=$eventType")
        // 8: calendar events and meetings data ready
        if (eventType == 8) {
            setCalendarConfigReady(true)
            ZmLog.debug(TAG, "processCalendarEventsUpdated: isCalendarConfigReady set to true for EventsAndMeetingsDataReady")
        }
        if (!CalendarFeature.a()) {
            ZmLog.debug(TAG, "processCalendarEventsUpdated: merge calendar feature not enabled, skipping")
            return
        }
        // pull again for the current anchor time, not only from cache
        if (eventType == 13) {
            pullMergerMeetingPlusCalendarEvents(anchorTime, pageDays, false, false)
        }

        when (eventType) {
            0, 4, 7, 8, 12, 9, 10 -> {
                ZmLog.debug(TAG, "processCalendarEventsUpdated: triggering data refresh for eventType=$eventType")
                pullMeetingListData()
            }

            else ->
                ZmLog.debug(
                    TAG,
                    "processCalendarEventsUpdated: eventType=$eventType does not require refresh"
                )
        }
    }

    /**
     * The transfer list and the lobby list are both updated before cache.a reads them, so
     * meetingStatus is built from fresh values. If an exception is thrown partway, the steps that
     * already ran stay applied.
     */
    override fun processTransferMeetingRefreshed(transferMeetingItems: List<CrossBannerItem>) {
        ZmLog.debug(TAG, "processTransferMeetingRefreshed() called with ${transferMeetingItems.size} items")
        try {
            transferMeetingList.value = transferMeetingItems
            refreshLobbyList()
            meetingStatus.value = cache.a(transferMeetingList.value, lobbyMeetingList.value)
            if (cache.b(transferMeetingItems)) {
                mergedMeetingList.value = cache.g()
                addRefreshUpcomingTimer()
            }
            ZmLog.debug(TAG, "processTransferMeetingRefreshed: successfully updated transfer meeting flow")
        } catch (e: Exception) {
            ZmLog.error(TAG, "Error in processTransferMeetingRefreshed", e)
        }
    }

    /**
     * Publishes whatever the cache holds now, without any request. A failure empties the list.
     */
    override fun loadMergedCalendarPlusMeetingData() {
        ZmLog.debug(TAG, "loadMergedCalendarPlusMeetingData() called")
        try {
            val labels = cache.g()
            ZmLog.debug(TAG, "loadMergedCalendarPlusMeetingData() loaded " + labels.size + " label groups")
            mergedMeetingList.value = labels
            ZmLog.debug(TAG, "loadMergedCalendarPlusMeetingData() completed successfully")
        } catch (e: Exception) {
            ZmLog.error(TAG, "Error in loadMergedCalendarPlusMeetingData", e)
            mergedMeetingList.value = emptyList<MeetingItem>()
        }
    }

    override fun loadMeeting(forward: Boolean): Boolean {
        ZmLog.debug(TAG, "loadMoreMeeting() called  forward=$forward")
        return pullMoreCalendarEvents(forward)
    }

    override fun getTransferMeetingList(): List<CrossBannerItem> {
        return transferMeetingList.value
    }

    /**
     * Formats a date next to the cached range without moving anchorTime. Forward gives one day
     * before cache.i(), and backward gives one day after cache.j(). For example, cache.i() =
     * 864,000,000 gives 777,600,000. A negative result falls back to anchorTime.
     */
    override fun loadMeetingLabel(forward: Boolean): String {
        var morePageGmt = 0L
        if (forward) {
            morePageGmt = cache.i() - oneDayMillis
            if (morePageGmt < 0) {
                return ZmDateFormatter.formatDateShortWeekMonth(context, anchorTime)
            }
        } else {
            morePageGmt = cache.j() + oneDayMillis
            if (morePageGmt < 0) {
                return ZmDateFormatter.formatDateShortWeekMonth(context, anchorTime)
            }
        }
        return ZmDateFormatter.formatDateShortWeekMonth(context, morePageGmt)
    }

    /**
     * Changes only the window of the next pull; no request is sent here.
     */
    fun setAnchorTime(anchorTime: Long) {
        this.anchorTime = anchorTime
    }

    /**
     * Both directions start seven days (604,800,000 ms) before a cached time: cache.i() when
     * forward, otherwise cache.j(). A negative start returns false and leaves anchorTime
     * unchanged. For example, cache.j() = 1,000,000,000 moves anchorTime to 395,200,000 and sends
     * 395,200 seconds.
     */
    private fun pullMoreCalendarEvents(forward: Boolean): Boolean {
        ZmLog.debug(
            TAG,
            "pullMoreCalendarEvents() called with: cache.firstMeetingLabelTime=" + cache.i() + " cache.lastMeetingLabelTime=" + cache.j()
        )
        val morePageGmt: Long
        if (forward) {
            morePageGmt = cache.i() - oneDayMillis * 7
            if (morePageGmt < 0) {
                return false
            }
        } else {
            morePageGmt = cache.j() - oneDayMillis * 7
            if (morePageGmt < 0) {
                return false
            }
        }
        // Saving the page start means a later updateMeetingListStatus refreshes this page instead
        // of the previous one.
        anchorTime = morePageGmt
        // Integer division drops the milliseconds, so 1,500 ms becomes 1 s.
        val timeGMTSeconds: Long = morePageGmt / 1000
        val callId = UUID.randomUUID().toString()
        ZmLog.debug(TAG, ",pullMoreCalendarEvents  timeGMTSeconds==$timeGMTSeconds,days==1,mCallId==$callId")
        CalendarRequestManager.d().a(callId, pageDays, timeGMTSeconds, false, false, newMeetingListEnabled)
        return true
    }

    /**
     * The two flags are passed on unchanged. Each call gets a fresh UUID callId.
     * processCalendarEventsResult only logs requestId and does not match it, so it handles every
     * result the same way. This always returns true.
     */
    private fun pullMergerMeetingPlusCalendarEvents(
        milliseconds: Long,
        days: Int,
        flag: Boolean,
        flag2: Boolean
    ): Boolean {
        ZmLog.debug(
            TAG,
            "pullMergerMeetingPlusCalendarEvents() called with: time = $milliseconds, days = $days, onlyCache = $flag, forceReq = $flag2"
        )
        val timeGMTSeconds: Long = milliseconds / 1000
        val callId = UUID.randomUUID().toString()

        // These two formatted values feed only the trace line below; they do not change the
        // request.
        val request = ZmDateFormatter.c(DpUtils.a(), System.currentTimeMillis())
        val response = ZmDateFormatter.c(
            DpUtils.a(), DateTimeUtils.b(
                timeGMTSeconds,
                TimeZone.getDefault().id
            ) * 1000
        )
        TraceUtils.trace("pullMergerMeetingPlusCalendarEvents  requestTime:" + request + "  StartTimeOfDay:" + response + " days:" + days + " onlyCache:" + flag)

        ZmLog.debug(
            TAG,
            ",pullMergerMeetingPlusCalendarEvents timeGMTSeconds==" + timeGMTSeconds + ",days==" + days + ",onlyCache==" + flag + ",forceReq==" + flag2
        )
        CalendarRequestManager.d().a(callId, days, timeGMTSeconds, flag, flag2, newMeetingListEnabled)
        return true
    }

    /**
     * Applies the same readiness gate as pullMeetingListData. The window then starts a week before
     * the selected date, so day 20 gives a window from day 13 to day 28. Both flags are false. The
     * forward and backward values are only logged.
     */
    private fun pullMergerMeetingPlusCalendarEventsBySelectDate(dateTime: Long): Boolean {
        if (newMeetingListEnabled) {
            val isReady = isCalendarConfigReady()
            ZmLog.debug(TAG, "pullMergerMeetingPlusCalendarEventsBySelectDate: isReady = $isReady, dateTime=$dateTime")
            if (!isReady) {
                TraceUtils.trace("pullMergerMeetingPlusCalendarEventsBySelectDate  isCalendarConfigReady false")
                return false
            }
        }
        ZmLog.debug(TAG, "pullMergerMeetingPlusCalendarEventsBySelectDate: dateTime=$dateTime ")
        ZmLog.debug(
            TAG,
            "pullMergerMeetingPlusCalendarEventsBySelectDate: forward=" + (dateTime - cache.i() < 0L) + " backward=" + (dateTime - cache.j() > 0L)
        )
        // start the request one week before the selected date
        anchorTime = dateTime - oneDayMillis * 7
        val startTimeOfDay = ZmDateFormatter.c(DpUtils.a(), anchorTime)
        ZmLog.debug(
            TAG,
            "pullMergerMeetingPlusCalendarEventsBySelectDate: daysDifference between firstMeetingLabelTime and selectTime = $anchorTime startTimeOfDay =$startTimeOfDay"
        )
        pullMergerMeetingPlusCalendarEventsBySelectDate(anchorTime, pageDays, false, false)
        return true
    }

    /**
     * Same request as pullMergerMeetingPlusCalendarEvents, but without the trace line and without
     * a result.
     */
    private fun pullMergerMeetingPlusCalendarEventsBySelectDate(
        milliseconds: Long,
        days: Int,
        flag: Boolean,
        flag2: Boolean
    ) {
        ZmLog.debug(
            TAG,
            "pullMergerMeetingPlusCalendarEventsBySelectDate() called with: time = $milliseconds, days = $days, onlyCache = $flag, forceReq = $flag2"
        )
        val timeGMTSeconds: Long = milliseconds / 1000
        val callId = UUID.randomUUID().toString()
        ZmLog.debug(
            TAG,
            ",pullMergerMeetingPlusCalendarEventsBySelectDate timeGMTSeconds==" + timeGMTSeconds + ",days==" + days + ",onlyCache==" + flag + ",forceReq==" + flag2 + " mCallId=" + callId
        )
        CalendarRequestManager.d().a(callId, days, timeGMTSeconds, flag, flag2, newMeetingListEnabled)
    }

    override fun setCalendarConfigReady(flag: Boolean) {
        calendarConfigReady = flag
    }

    override fun isCalendarConfigReady(): Boolean {
        return calendarConfigReady
    }

    /**
     * Calls cache.a() only when the published merged list is non-empty. For that reason, callers
     * assign the list before calling it.
     */
    private fun addRefreshUpcomingTimer() {
        ZmLog.debug(TAG, "addRefreshUpcomingTimer: ")
        if (mergedMeetingList.value.isEmpty()) {
            ZmLog.debug(TAG, "addRefreshUpcomingTimer: isEmpty")
            return
        }
        cache.a()
    }

    /**
     * Skipped when BillingManager.k() returns null.
     */
    private fun refreshHomeMeetingUi() {
        val manager = BillingManager.k() ?: return

        manager.u()
    }

    /**
     * Reads the cache directly, not the calendarMeetingList flow, so it can differ from the last
     * value on that flow.
     */
    override fun getMergedCalendarMeetingList(): List<ActionCallbacks> {
        return cache.m()
    }

    /**
     * The lookup key is originalMeetingNo, or meetingNo when originalMeetingNo is 0. For example,
     * 111/0 gives key 111, and 111/222 gives key 222. Cached non-empty info means no request is
     * sent. Otherwise the request carries requestInvitationTag, so its answer passes the filter in
     * processRequestMeetingItemDataResult.
     */
    override fun requestInvitation(
        meetingNo: Long,
        occurrenceTime: Long,
        originalMeetingNo: Long,
        meetingEventId: String
    ) {
        ZmLog.debug(
            TAG,
            "requestInvitation: meetingNo=$meetingNo occurrenceTime=$occurrenceTime originalMeetingNo=$originalMeetingNo meetingEventId=$meetingEventId"
        )
        val key = if (originalMeetingNo == 0L) meetingNo else originalMeetingNo
        val info = cache.c(key)
        if (!info.isNullOrEmpty()) {
            ZmLog.debug(TAG, "requestInvitation: info=$info")
            return
        }
        CalendarRequestManager.d().a(requestInvitationTag, meetingNo, occurrenceTime, meetingEventId, originalMeetingNo)
    }

    /**
     * Returns the read-only view, so collectors see each published snapshot but cannot assign one.
     */
    override fun getMeetingListFlow(): Flow<List<MeetingItem>> {
        return mergedMeetingListFlow
    }

    override fun getTransferMeetingListFlow(): Flow<List<CrossBannerItem>> {
        return transferMeetingListFlow
    }

    override fun getLobbyMeetingListFlow(): Flow<List<LobbyMeetingItem>> {
        return lobbyMeetingListFlow
    }

    override fun getCalendarMeetingListFlow(): Flow<List<ActionCallbacks>> {
        return calendarMeetingListFlow
    }

    override fun getMeetingStatusFlow(): StateFlow<BannerConfig> {
        return meetingStatusFlow
    }

    override fun refreshMeetingDataBySelectDate(dateTime: Long): Boolean {
        ZmLog.debug(TAG, "refreshMeetingDataBySelectDate() called dateTime=$dateTime")
        return pullMergerMeetingPlusCalendarEventsBySelectDate(dateTime)
    }

    /**
     * A null BillingManager.k(), or a null result from g(), both publish an empty lobby list.
     */
    private fun refreshLobbyList() {
        ZmLog.debug(TAG, "getLobbyList() called")
        lobbyMeetingList.value = BillingManager.k()?.g() ?: emptyList<LobbyMeetingItem>()
        ZmLog.debug(TAG, "getLobbyList: lobbyMeetingListFlow=$lobbyMeetingListFlow")
    }

    /**
     * Looks up by realNo as given, with none of the originalMeetingNo fallback that
     * requestInvitation applies.
     */
    override fun getMeetingInvitation(realNo: Long): String? {
        return cache.c(realNo)
    }

    override fun getInvitationInfo(
        meetingNo: Long,
        occurrenceTime: Long,
        originalMeetingNo: Long
    ): InvitationInfo {
        return cache.b(meetingNo, occurrenceTime, originalMeetingNo)
    }

    /**
     * The selected event is stored in the cache and read back by getSelectedCalendarEvent through
     * cache.h().
     */
    override fun setSelectedCalendarEvent(event: PTAppProtos.GoogCalendarEvent) {
        cache.a(event)
    }

    override fun getSelectedCalendarEvent(): PTAppProtos.GoogCalendarEvent {
        return cache.h()
    }

    override fun getCurrentAnchorTime(): Long {
        return anchorTime
    }

    fun getPageDays(): Int {
        return pageDays
    }

    /**
     * Returns the same field as getCurrentAnchorTime.
     */
    fun getAnchorTime(): Long {
        return anchorTime
    }

    /**
     * Clear all cached user data for compliance
     */
    override fun clearUserData() {
        // The pending job is cancelled first, so a result still inside its delay cannot refill the
        // lists after they are cleared. If a step throws, the steps after it are skipped; for
        // example, a failing cache.d() leaves every flow with its data.
        ZmLog.debug(TAG, "clearUserData() called - clearing all user data for compliance")

        try {
            // Drop any calendar result still waiting in the debounce window
            pendingJob.getAndSet(null)?.cancel()

            // Clear cache data
            cache.d()

            // Clear StateFlows
            mergedMeetingList.value = emptyList<MeetingItem>()
            transferMeetingList.value = emptyList<CrossBannerItem>()
            lobbyMeetingList.value = emptyList<LobbyMeetingItem>()
            calendarMeetingList.value = emptyList<ActionCallbacks>()
            // A fresh BannerConfig matches the value the flow had at construction.
            meetingStatus.value = BannerConfig()

            // Reset state variables
            setCalendarConfigReady(false)
            // Resetting the flag means pulls for the new list are refused until a callback sets it
            // again. The anchor returns to now, as at construction.
            anchorTime = System.currentTimeMillis()

            ZmLog.debug(TAG, "clearUserData() completed - all user data cleared")
        } catch (e: Exception) {
            ZmLog.error(TAG, "Error clearing user data", e)
        }
    }

    /**
     * Skipped when BillingManager.k() returns null.
     */
    private fun pushCalendarItems() {
        BillingManager.k()?.a(cache.n())
    }

    companion object {
        private const val TAG = "ZmMeetingListRepositoryImpl"
        /**
         * Length of the debounce window used by processCalendarEventsResult.
         */
        private const val refreshDelayMillis: Long = 500
    }
}
