// Stands in for a missing part of the meeting SDK: the pre-meeting list repository interface. Its implementations each answer their own part of it; what one leaves out answers "nothing there". The callers' other names for the same calls lead to the fullest ones.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

interface MeetingListRepository {
    // The list's requests and the engine's answers.
    fun requestMeetingListData(): Boolean = false
    fun updateMeetingListStatus() {}
    fun processCalendarEventsResult(requestId: String, result: Int, maps: HashMap<String, HashMap<String, ByteArray>>?) {}
    fun processRequestMeetingItemDataResult(requestId: String, result: Int, meetingItemProto: ByteArray?) {}
    fun processRequestDataFailed(requestId: String, result: Int, errorMsg: String) {}
    fun processRequestNoFixTimeMeetingsResult(callId: String, result: Int, data: ByteArray?) {}
    fun processMeetingLifeCycleUpdated(status: Int, jsonResult: String?) {}
    fun processInMeetingUsersUpdated(jsonResult: String?) {}
    fun processHistoryMeetingUpdated(jsonResult: String) {}
    fun processCalendarEventsUpdated(eventType: Int) {}
    fun processTransferMeetingRefreshed(transferMeetingItems: List<CrossBannerItem>) {}
    fun loadMergedCalendarPlusMeetingData() {}
    fun loadMeeting(forward: Boolean): Boolean = false
    fun loadMeetingLabel(forward: Boolean): String = ""
    fun refreshMeetingDataBySelectDate(dateTime: Long): Boolean = false
    fun setCalendarConfigReady(flag: Boolean) {}
    fun isCalendarConfigReady(): Boolean = false
    fun requestInvitation(meetingNo: Long, occurrenceTime: Long, originalMeetingNo: Long, meetingEventId: String) {}
    fun getMeetingInvitation(realNo: Long): String? = null
    fun getInvitationInfo(meetingNo: Long, occurrenceTime: Long, originalMeetingNo: Long): InvitationInfo = InvitationInfo(meetingNo, occurrenceTime)
    fun setSelectedCalendarEvent(event: PTAppProtos.GoogCalendarEvent) {}
    fun getSelectedCalendarEvent(): PTAppProtos.GoogCalendarEvent = PTAppProtos.GoogCalendarEvent.getDefaultInstance()
    fun getCurrentAnchorTime(): Long = 0L
    fun clearUserData() {}

    // What the list shows.
    fun getMeetingListFlow(): Flow<List<MeetingItem>> = flowOf(emptyList())
    fun getTransferMeetingList(): List<CrossBannerItem> = emptyList()
    fun getTransferMeetingListFlow(): Flow<List<CrossBannerItem>> = flowOf(emptyList())
    fun getLobbyMeetingListFlow(): Flow<List<LobbyMeetingItem>> = flowOf(emptyList())
    fun getCalendarMeetingListFlow(): Flow<List<ActionCallbacks>> = flowOf(emptyList())
    fun getMergedCalendarMeetingList(): List<ActionCallbacks> = emptyList()
    fun getMeetingStatusFlow(): StateFlow<BannerConfig> = MutableStateFlow(BannerConfig())

    // The page controller's and the home callback's names for the calls above.
    fun meetingItemsFlow(): Flow<List<MeetingItem>> = getMeetingListFlow()
    fun crossBannerFlow(): Flow<List<CrossBannerItem>> = getTransferMeetingListFlow()
    fun lobbySummaryFlow(): Flow<List<LobbyMeetingItem>> = getLobbyMeetingListFlow()
    fun bannerConfigFlow(): Flow<BannerConfig> = getMeetingStatusFlow()
    fun refreshMeetingListStatus() = updateMeetingListStatus()
    fun onTransferMeetingRefreshed(transferMeetingItems: List<CrossBannerItem>) = processTransferMeetingRefreshed(transferMeetingItems)
    fun setLoaded(loaded: Boolean) = setCalendarConfigReady(loaded)
    fun refreshOnLogin() {
        requestMeetingListData()
    }
    fun clear() = clearUserData()

    // The in-memory list's members: its label groups and what it holds beside them.
    val groupsFlow: Flow<List<MeetingLabelGroup>> get() = flowOf(emptyList())
    val transferFlow: Flow<List<TransferMeetingItem>> get() = flowOf(emptyList())
    val transferItems: List<TransferMeetingItem> get() = emptyList()
    val mtgFlow: Flow<List<MeetingItem>> get() = flowOf(emptyList())
    val entriesFlow: Flow<List<MeetingEntry>> get() = flowOf(emptyList())
    val mtgStatusFlow: Flow<MeetingListItemState> get() = flowOf(MeetingListItemState())
    val calEvent: PTAppProtos.GoogCalendarEvent? get() = null
    val isEnabled: Boolean get() = false
    fun setEnabled(enabled: Boolean) {}
    fun cleanup() {}
    fun release() {}
    fun refreshMeetingListData(): Boolean = false
    fun getOccurrenceInfo(meetingNo: Long, occurrenceTime: Long, originalMeetingNo: Long): OccurrenceInfo = OccurrenceInfo(0)
    fun getMeetingNoText(realNo: Long): String = ""
    fun getSelectedDateTime(): Long = 0L
    fun hasMoreData(forward: Boolean): Boolean = false
    fun requestMoreData(forward: Boolean): String = ""
    fun onMeetingListEvent(eventType: Int) {}
    fun onMeetingListResult(status: Int, jsonResult: String?) {}
    fun processMeetingItemResult(requestId: String, result: Int, meetingItemProto: ByteArray?) {}
    fun processRequestFailed(requestId: String, result: Int, errorMsg: String) {}
    fun updateTransferMeetingItems(transferMeetingItems: List<TransferMeetingItem>) {}
    fun updateMeetingEvent(meetingNo: Long, occurrenceTime: Long, originalMeetingNo: Long, meetingEventId: String) {}
    fun setCalendarEvent(event: PTAppProtos.GoogCalendarEvent) {}
    fun getAllMeetingItems(): List<MeetingItem> = emptyList()
    fun processCalendarEvents(jsonResult: String?) {}
    fun processMeetingEvents(jsonResult: String) {}
}
