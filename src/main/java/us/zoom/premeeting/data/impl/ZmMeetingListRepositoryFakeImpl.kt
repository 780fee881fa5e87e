/*
 * Serves a fixed in-memory set of labelled meeting groups through a state flow instead of loading
 * real data. The init block builds four groups once and publishes them. meetingGroups holds the
 * current data and groupsState holds what collectors see; each refresh-style method copies
 * meetingGroups into groupsState. updateMockData, addMockMeetingItem, clearMockData and
 * clearUserData change both together, while simulateError empties only the published value. The
 * coroutine scope passed in runs the delayed republishing in simulateLoading and
 * processCalendarEventsResult.
 */
package us.zoom.premeeting.data.impl

import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.component.sdk.premeetingdef.MeetingLabelType
import us.zoom.proguard.ActionHolder
import us.zoom.proguard.AiCompanionInfo
import us.zoom.proguard.HostInfo
import us.zoom.proguard.MeetingEntry
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.MeetingLabelGroup
import us.zoom.proguard.MeetingListItemState
import us.zoom.proguard.MeetingListRepository
import us.zoom.proguard.MeetingRoomInfo
import us.zoom.proguard.OccurrenceInfo
import us.zoom.proguard.TransferMeetingItem
import us.zoom.proguard.UpcomingMeetingInfo
import us.zoom.proguard.ZmLog

/**
 * 会议列表 Repository 的假实现，使用内存中的 Mock 数据。
 */
class ZmMeetingListRepositoryFakeImpl constructor(
    private val coroutineScope: CoroutineScope
) : MeetingListRepository {

    /**
     * Log tag used by every method here; the init block logs with its own literal instead.
     */
    private val tag = "ZmMeetingListRepositoryFakeImpl"
    
    // 内存缓存的 Mock 数据
    private val groupsState = MutableStateFlow<List<MeetingLabelGroup>>(emptyList())
    /**
     * Read-only view, so only this class can assign groupsState. As a StateFlow it replays the
     * latest list to new collectors and skips a value equal to the current one, so republishing an
     * unchanged meetingGroups emits nothing new.
     */
    private val labelGroupsFlow: Flow<List<MeetingLabelGroup>> = groupsState.asStateFlow()
    
    // 保存当前 mock 数据，供 updateMockData 等方法使用
    private var meetingGroups: List<MeetingLabelGroup> = emptyList()
    
    /**
     * Starts true and is changed only through setEnabled, which clearUserData calls with false; in
     * this class it is only read by isEnabled.
     */
    private var enabled: Boolean = true

    /**
     * The factory can be called without an instance, and its items are never added to this
     * repository's groups.
     */
    companion object {
        /**
         * 用于测试/标注的工厂方法
         * - 根据传入的 topic/timeText/hostName 生成一条会议实体
         */
        fun createTestMeeting(
            topic: String = "Test Meeting",
            timeText: String = "10:00",
            hostName: String = "Test Host"
        ): MeetingItem {
            // A random suffix keeps ids distinct even for calls within the same millisecond.
            val id = "test_${System.currentTimeMillis()}_${java.util.UUID.randomUUID()}"
            // Index 0 and four zero timestamps; the same 3 goes to both HostInfo and
            // OccurrenceInfo, as createMockMeeting does with joinerCount, but ActionHolder gets no
            // AiCompanionInfo here.
            return MeetingItem(
                0,
                id,
                topic,
                0L,
                0L,
                0L,
                0L,
                UpcomingMeetingInfo(timeText, "1h", false),
                HostInfo(hostName, 3),
                MeetingRoomInfo("Test Room"),
                OccurrenceInfo(3),
                ActionHolder(),
                extraText = ""
            )
        }
    }

    /**
     * Runs after the property initializers above it, so groupsState and meetingGroups already
     * exist when initMockData writes them; declaring this block above those properties would break
     * that.
     */
    init {
        ZmLog.d("ZmMeetingListRepositoryFakeImpl", "ZmMeetingListRepositoryFakeImpl initialized")
        initMockData()
    }

    // meetingType 与 isAllDay 仅作标注，不参与构造
    private fun createMockMeeting(
        index: Int,
        id: String,
        topic: String,
        timeText: String,
        upcomingText: String,
        isRecurring: Boolean,
        hostName: String,
        roomName: String,
        meetingType: String,
        canJoin: Boolean,
        isAllDay: Boolean = false,
        joinerCount: Int = 5
    ): MeetingItem {
        // joinerCount, 5 unless given, feeds both HostInfo and OccurrenceInfo.
        val time = UpcomingMeetingInfo(timeText, upcomingText, isRecurring)
        val host = HostInfo(hostName, joinerCount)
        val room = MeetingRoomInfo(roomName)
        val occurrence = OccurrenceInfo(joinerCount)
        // The second flag is the inverse of canJoin: the All Day Workshop passes canJoin false, so
        // it gets true here, while every other item gets false.
        val action = ActionHolder(AiCompanionInfo(false, !canJoin, "AI Companion Available"))
        return MeetingItem(
            index,
            id,
            topic,
            0L,
            0L,
            0L,
            0L,
            time,
            host,
            room,
            occurrence,
            action,
            extraText = ""
        )
    }

    /**
     * Four groups with indices 0 to 3 hold 3, 2, 1 and 2 items, eight in all, and item indices
     * restart at 0 in each group.
     */
    private fun createMockData(): List<MeetingLabelGroup> {
        return listOf(
            MeetingLabelGroup(
                0,
                MeetingLabelType.TODAY,
                meetingListItems = listOf(
                    // Today - Active Meeting
                    createMockMeeting(
                        0, "123456789", "Daily Standup Meeting", "09:00", "Now", false,
                        "John Smith", "Conference Room A", "Zoom Meeting", true
                    ),
                    // Today - Scheduled Meeting
                    createMockMeeting(
                        1, "987654321", "Product Review Session", "14:30", "2h", false,
                        "Sarah Johnson", "Virtual Meeting", "Zoom Meeting", true
                    ),
                    // Today - All Day Event
                    createMockMeeting(
                        2, "456789123", "All Day Workshop", "All Day", "1d", false,
                        "Mike Wilson", "Training Center", "Calendar Event", false, true
                    )
                )
            ),
            MeetingLabelGroup(
                1,
                MeetingLabelType.TOMORROW,
                meetingListItems = listOf(
                    createMockMeeting(
                        0, "111222333", "Weekly Team Sync", "10:00", "1d", true,
                        "Emily Davis", "Main Conference Room", "Zoom Meeting", true
                    ),
                    createMockMeeting(
                        1, "444555666", "Client Presentation", "15:00", "1d", false,
                        "David Brown", "Client Meeting Room", "Zoom Meeting", true
                    )
                )
            ),
            MeetingLabelGroup(
                2,
                MeetingLabelType.CUSTOM_DATE,
                meetingListItems = listOf(
                    createMockMeeting(
                        0, "777888999", "Quarterly Planning Meeting", "09:30", "5d", false,
                        "Lisa Anderson", "Executive Boardroom", "Zoom Meeting", true
                    )
                )
            ),
            // 周期性会议
            MeetingLabelGroup(
                3,
                MeetingLabelType.RECURRING,
                meetingListItems = listOf(
                    createMockMeeting(
                        0, "recurring_001", "Daily Scrum", "09:00", "Now", true,
                        "Alex Chen", "Scrum Room", "Zoom Meeting", true
                    ),
                    createMockMeeting(
                        1, "recurring_002", "Weekly Retrospective", "16:00", "2h", true,
                        "Maria Garcia", "Retro Room", "Zoom Meeting", true
                    )
                )
            )
        )
    }

    /**
     * Both fields get the same list, so later refreshes republish exactly this data until it is
     * replaced or cleared.
     */
    private fun initMockData() {
        val mockGroups = createMockData()
        meetingGroups = mockGroups
        groupsState.value = mockGroups
        ZmLog.d(tag, "Mock data initialized with ${mockGroups.size} groups")
    }



    /**
     * Returns the same flow object on every read.
     */
    override val groupsFlow: Flow<List<MeetingLabelGroup>>
        get() = labelGroupsFlow

    /**
     * Each read builds a new flow holding only its initial value, and nothing writes to it
     * afterwards; mtgFlow, entriesFlow and mtgStatusFlow below behave the same way.
     */
    override val transferFlow: Flow<List<TransferMeetingItem>>
        get() = MutableStateFlow(emptyList())

    override val transferItems: List<TransferMeetingItem>
        get() = emptyList()

    override val mtgFlow: Flow<List<MeetingItem>>
        get() = MutableStateFlow(emptyList())

    override val entriesFlow: Flow<List<MeetingEntry>>
        get() = MutableStateFlow(emptyList())

    override val mtgStatusFlow: Flow<MeetingListItemState>
        get() = MutableStateFlow(MeetingListItemState())

    /**
     * Always null, and setCalendarEvent does not change that.
     */
    override val calEvent: PTAppProtos.GoogCalendarEvent?
        get() = null

    override val isEnabled: Boolean
        get() = enabled

    /**
     * Nothing to release here, and release below is empty too, so the data stays after either
     * call.
     */
    override fun cleanup() {
    }

    /**
     * Replaces both the kept data and the published value, so later refreshes and simulateLoading
     * republish newData rather than the initial groups.
     */
    fun updateMockData(newData: List<MeetingLabelGroup>) {
        ZmLog.d(tag, "updateMockData() called with ${newData.size} groups")
        meetingGroups = newData
        groupsState.value = newData
    }

    /**
     * Returns at once; the launched coroutine reads meetingGroups only after the 1000 ms wait, so
     * an updateMockData call in that window is what gets published. If the scope is cancelled
     * first, nothing is written.
     */
    fun simulateLoading() {
        ZmLog.d(tag, "simulateLoading() called")
        coroutineScope.launch {
            kotlinx.coroutines.delay(1000)
            // 这里我们保持数据不变，只是模拟加载过程
            groupsState.value = meetingGroups
        }
    }

    /**
     * meetingGroups is kept, so a later refresh or simulateLoading publishes the earlier data
     * again.
     */
    fun simulateError() {
        ZmLog.d(tag, "simulateError() called")
        // 清空数据来模拟错误状态
        groupsState.value = emptyList()
    }

    /**
     * Unlike simulateError, this also drops the kept data, so refreshes publish an empty list and
     * addMockMeetingItem finds no group until updateMockData supplies new groups.
     */
    fun clearMockData() {
        ZmLog.d(tag, "clearMockData() called")
        meetingGroups = emptyList()
        groupsState.value = emptyList()
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Always returns true after republishing.
     */
    override fun refreshMeetingListData(): Boolean {
        ZmLog.d(tag, "refreshMeetingListData() called")
        
        // 刷新后更新状态
        groupsState.value = meetingGroups
        
        return true
    }

    /**
     * dateTime is ignored, so any date gives the same groups as refreshMeetingListData.
     */
    override fun refreshMeetingDataBySelectDate(dateTime: Long): Boolean {
        ZmLog.d(tag, "refreshMeetingDataBySelectDate() datetime called")
        // 这里我们保持数据不变，只是返回成功
        groupsState.value = meetingGroups
        return true
    }

    /**
     * All three arguments are ignored and a fresh empty result is built on each call.
     */
    override fun getOccurrenceInfo(
        meetingNo: Long,
        occurrenceTime: Long,
        originalMeetingNo: Long
    ): OccurrenceInfo {
        // 假数据版本返回空的OccurrenceInfo
        return OccurrenceInfo(0, emptyList())
    }

    /**
     * realNo is ignored.
     */
    override fun getMeetingNoText(realNo: Long): String {
        // 返回空字符串
        return ""
    }

    override fun release() {
    }

    /**
     * Constant result; hasMoreData and requestMoreData below likewise ignore forward.
     */
    override fun getSelectedDateTime(): Long {
        return 0L
    }

    override fun hasMoreData(forward: Boolean): Boolean {
        return false
    }

    override fun requestMoreData(forward: Boolean): String {
        return ""
    }

    /**
     * The event and result callbacks from here through setCalendarEvent do nothing.
     */
    override fun onMeetingListEvent(eventType: Int) {
    }

    override fun onMeetingListResult(status: Int, jsonResult: String?) {
    }

    override fun processMeetingItemResult(requestId: String, result: Int, meetingItemProto: ByteArray?) {
    }

    override fun processRequestFailed(requestId: String, result: Int, errorMsg: String) {
    }

    override fun updateTransferMeetingItems(transferMeetingItems: List<TransferMeetingItem>) {
    }

    override fun updateMeetingEvent(
        meetingNo: Long,
        occurrenceTime: Long,
        originalMeetingNo: Long,
        meetingEventId: String
    ) {
    }

    override fun setCalendarEvent(event: PTAppProtos.GoogCalendarEvent) {
    }

    /**
     * Empties the kept and published data and disables the repository; isEnabled stays false until
     * setEnabled(true) is called.
     */
    override fun clearUserData() {
        ZmLog.d(tag, "clearUserData() called - clearing all mock data for compliance")
        
        // A failure here is logged and not rethrown.
        try {
            // 清空内存中的数据
            meetingGroups = emptyList()
            groupsState.value = emptyList()

            // 标记repository为未启用状态
            setEnabled(false)
            
            ZmLog.d(tag, "clearUserData() completed - all mock data cleared")
            
        } catch (e: Exception) {
            ZmLog.e(tag, "Error clearing mock data", e)
        }
    }

    /**
     * 获取所有会议项目
     */
    override fun getAllMeetingItems(): List<MeetingItem> {
        // 假数据版本返回空列表
        return emptyList()
    }

    /**
     * 添加模拟会议项目
     */
    fun addMockMeetingItem(labelIndex: Int, meetingItem: MeetingItem) {
        // Logged before the range check, so ignored calls are logged too.
        ZmLog.d(tag, "addMockMeetingItem() called for label index: $labelIndex")
        
        // An index at or past the group count is ignored: with the four initial groups, index 4
        // adds nothing.
        if (labelIndex < meetingGroups.size) {
            // New lists are built instead of changing the old ones, so the assigned value differs
            // from the current one and the StateFlow emits it.
            val updatedGroups = meetingGroups.toMutableList()
            val group = updatedGroups[labelIndex]
            val updatedItems = group.meetingListItems.toMutableList()
            updatedItems.add(meetingItem)
            
            // copy keeps the group's other fields and swaps in the extended item list.
            updatedGroups[labelIndex] = group.copy(meetingListItems = updatedItems)
            meetingGroups = updatedGroups
            groupsState.value = updatedGroups
        }
    }

    /**
     * 处理日历事件（模拟实现）
     */
    override fun processCalendarEvents(jsonResult: String?) {
        // 假数据不处理日历事件
    }

    /**
     * 处理会议事件（模拟实现）
     */
    override fun processMeetingEvents(jsonResult: String) {
        // 假数据不处理会议事件
    }

    /**
     * 处理日历事件结果（模拟实现）：延时后在主线程重新发布 Mock 数据
     */
    override fun processCalendarEventsResult(
        requestId: String,
        result: Int,
        maps: HashMap<String, HashMap<String, ByteArray>>?
    ) {
        // requestId is not used, and result and maps are only logged; the outcome does not depend
        // on them.
        ZmLog.d(tag, "processCalendarEventsResult() called with: result = $result, maps = $maps")
        // The caller returns at once; the wait runs on the IO dispatcher and the write happens on
        // Main.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                // After 500 ms, meetingGroups as it stands then is republished.
                delay(500)
                withContext(Dispatchers.Main) {
                    groupsState.value = meetingGroups
                    ZmLog.d(tag, "Mock data updated with ${meetingGroups.size} meeting label groups")
                }
            } catch (e: Exception) {
                // On an exception the published list is emptied, while meetingGroups keeps its
                // data for later refreshes.
                ZmLog.e(tag, "Error in processCalendarEventsResult", e)
                withContext(Dispatchers.Main) {
                    groupsState.value = emptyList()
                }
            }
        }
    }

    /**
     * Only logs; callId, result and data are not used.
     */
    override fun processRequestNoFixTimeMeetingsResult(callId: String, result: Int, data: ByteArray?) {
        ZmLog.d(tag, "processRequestNoFixTimeMeetingsResult() called (fake implementation)")
    }
}
