/*
 * Drives a Compose pre-meeting page by exposing meeting list, banner, tab and toolbar state as
 * StateFlows and Compose state, and by forwarding user actions to the BillingBannerFactory passed
 * in or to BillingManager's controller. onPrepare starts a loading timeout and subscribes to the
 * repositories. Each meeting-list emission passes through updateUiState, which labels the items,
 * publishes them and clears the loading and refreshing flags. Date changes, refreshes and scrolls
 * share one guard: they return while _isRefreshing is true, set it, ask the controller to fetch,
 * and clear it themselves only when the controller reports failure. selectDateLabel, headerTitle
 * and selectedTimestamp are kept in step along these paths, and onDeactivate cancels any pending
 * timeouts.
 */
package us.zoom.premeeting.controller

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.sdk.premeetingdef.MeetingLabelType
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.premeeting.ui.ZmTransferMeetingFragment
import us.zoom.proguard.BannerConfig
import us.zoom.proguard.BillingBannerFactory
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.LobbyMeetingItem
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.MeetingListRepository
import us.zoom.proguard.MeetingTabBtnRepository
import us.zoom.proguard.TraceUtils
import us.zoom.proguard.ZmBiDirectionalState
import us.zoom.proguard.ZmCalendarAuthState
import us.zoom.proguard.ZmDateFormatter
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmPermissionState
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * Every dependency except the context is optional. With a null repository, the matching flows are
 * fixed holders of their initial value and onPrepare starts no collector for it. With a null api,
 * every forwarded action does nothing, and the transfer and companion calls return false.
 */
class ZmPreMeetingController(
    private val api: BillingBannerFactory?,
    private val appCtx: Context,
    private val meetingListRepository: MeetingListRepository? = null,
    private val meetingTabBtnRepository: MeetingTabBtnRepository? = null
) : ZmAbsComposePageController() {

    companion object {
        private const val TAG = "ZmPreMeetingController"
    }

    /**
     * Set by startLoadingWithTimeout, and cancelled either by updateUiState once a non-empty list
     * arrives or by onDeactivate.
     */
    private var loadingTimeoutJob: Job? = null
    /**
     * At most one refresh timeout is pending, because startRefreshingWithTimeout cancels the
     * previous job before launching a new one.
     */
    private var refreshTimeoutJob: Job? = null

    /**
     * Written only by updateUiState, with items whose label has already been filled in;
     * meetingDataFlow below is the read-only view of it.
     */
    private val meetingDataMutableFlow = MutableStateFlow<List<MeetingItem>>(emptyList())

    // Cross banner items from MeetingListRepository
    val meetingListFlow: StateFlow<List<CrossBannerItem>> = meetingListRepository?.crossBannerFlow()
        ?.stateIn(
            scope = activeScope,
            started = SharingStarted.WhileSubscribed(500),
            initialValue = emptyList()
        ) ?: MutableStateFlow(emptyList())

    // Meeting summary items from MeetingListRepository
    val meetingSummaryFlow: StateFlow<List<LobbyMeetingItem>> = meetingListRepository?.lobbySummaryFlow()
        ?.stateIn(
            scope = activeScope,
            started = SharingStarted.WhileSubscribed(500),
            initialValue = emptyList()
        ) ?: MutableStateFlow(emptyList())

    // Banner config from MeetingListRepository
    val meetingInfoFlow: Flow<BannerConfig> = meetingListRepository?.bannerConfigFlow()
        ?.stateIn(
            scope = activeScope,
            started = SharingStarted.WhileSubscribed(500),
            initialValue = BannerConfig()
        ) ?: MutableStateFlow(BannerConfig())

    /**
     * Compose state read by the page; only showMainView sets it, and only to true.
     */
    var isVisible by mutableStateOf(false)

    val meetingDataFlow: StateFlow<List<MeetingItem>> = meetingDataMutableFlow

    /**
     * Like the repository-backed flows above, the upstream is collected in activeScope only while
     * something subscribes. It stays collected for 500 ms after the last subscriber leaves, so a
     * quick resubscribe does not restart it. Until the first value arrives, subscribers see the
     * initial value given here.
     */
    var isEnabledFlow: StateFlow<Boolean> = meetingTabBtnRepository?.enabledFlow()
        ?.stateIn(
            scope = activeScope,
            started = SharingStarted.WhileSubscribed(500),
            initialValue = false
        ) ?: MutableStateFlow(false)
    val isEmptyFlow: StateFlow<Boolean> = meetingTabBtnRepository?.isEmptyFlow()
        ?.stateIn(
            scope = activeScope,
            started = SharingStarted.WhileSubscribed(500),
            initialValue = false
        ) ?: MutableStateFlow(false)

    // Meeting tab state, updated from the repository's tab flow
    private val meetingTabMutableState = MutableStateFlow(ZmPermissionState())
    /**
     * Fed by observeMeetingTabData, and exposed as the button panel flow through
     * getButtonStateFlow. It stays at the default ZmPermissionState when there is no tab
     * repository.
     */
    val meetingTabStateFlow: StateFlow<ZmPermissionState> = meetingTabMutableState

    /**
     * Exposed to the page as getBiDirectionalStateFlow, not as the button panel state.
     */
    val buttonStateFlow: StateFlow<ZmBiDirectionalState> = meetingTabBtnRepository?.buttonStateFlow()
        ?.stateIn(
            scope = activeScope,
            started = SharingStarted.WhileSubscribed(500),
            initialValue = ZmBiDirectionalState()
        ) ?: MutableStateFlow(ZmBiDirectionalState())


    /**
     * Exposed to the page through getCalendarAuthStateFlow.
     */
    val toolbarStateFlow: StateFlow<ZmCalendarAuthState> = meetingTabBtnRepository?.toolbarStateFlow()
        ?.stateIn(
            scope = activeScope,
            started = SharingStarted.WhileSubscribed(500),
            initialValue = ZmCalendarAuthState()
        ) ?: MutableStateFlow(ZmCalendarAuthState())


    /**
     * Recomputed by updateUiState as either the selected label or, when no label is selected, the
     * today string plus the formatted current date. The failure paths of a date change or scroll
     * set it straight to the label.
     */
    var headerTitle by mutableStateOf("")
    /**
     * The JVM getter name is changed so that it does not clash with the isCalendarPickerOpen()
     * function further down, which returns the same value.
     */
    @get:JvmName("getCalendarPickerOpen")
    var isCalendarPickerOpen by mutableStateOf(false)
    /**
     * An empty label means today. It is set by date selection, scrolling, the today refresh and
     * updateCurrentMeetingLabel, and updateUiState reads it to choose the header.
     */
    var selectDateLabel by mutableStateOf("")

    /**
     * The date that the next plain refresh fetches for. It starts at construction time, and
     * updateUiState resets it to now while no label is selected.
     */
    private var selectedTimestamp by mutableStateOf(System.currentTimeMillis())

    override fun getContext(): Context = appCtx

    /**
     * Returns the same constructor Context as getContext(); the distinct JVM getter name keeps
     * this private property from clashing with that override.
     */
    private val context: Context
        @JvmName("appContext") get() = appCtx

    fun getSelectedTimestampMillis(): Long {
        return selectedTimestamp
    }


    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    /**
     * Starts true so the skeleton shows before the first data arrives. It is cleared by
     * updateUiState on a non-empty list or by the loading timeout.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _hasMeetings = MutableStateFlow(false)
    val hasMeetings: StateFlow<Boolean> = _hasMeetings

    /**
     * Shared by the loading and refresh timeouts: 10_000 ms after either one starts, a flag that
     * is still true is forced to false.
     */
    private val loadingTimeoutMillis = 10_000L
    val frameDelayMillis = 16L
    val shortDelayMillis = 1_000L
    val tinyDelayMillis = 100L
    val microDelayMillis = 50L

    /**
     * Also resets hasMeetings, so the page shows loading rather than an empty list. The timeout
     * clears only isLoading, and an empty emission leaves isLoading true until the timeout fires.
     */
    private fun startLoadingWithTimeout() {
        _isLoading.value = true
        _hasMeetings.value = false
        loadingTimeoutJob = activeScope.launch {
            delay(loadingTimeoutMillis)
            if (_isLoading.value) {
                ZmLog.info(TAG, "Loading timeout reached, hiding skeleton screen")
                _isLoading.value = false
            }
        }
    }

    /**
     * For example, a refresh started at t=0 with no data arriving has isRefreshing forced false at
     * t=10 000 ms. A non-empty emission or a failed fetch before then cancels the job first.
     */
    private fun startRefreshingWithTimeout() {
        _isRefreshing.value = true
        refreshTimeoutJob?.cancel()
        refreshTimeoutJob = activeScope.launch {
            delay(loadingTimeoutMillis)
            if (_isRefreshing.value) {
                ZmLog.info(TAG, "refresh timeout reached, hiding skeleton screen")
                _isRefreshing.value = false
            }
        }
    }

    /**
     * Observe and collect meeting list data from the repository
     * Uses activeScope
     */
    private fun observeMeetingListData(repository: MeetingListRepository) {
        ZmLog.info(TAG, "observeMeetingListData() called")
        // The collector runs until activeScope is cancelled or the flow completes. An exception is
        // logged and ends collection, and nothing here restarts it.
        activeScope.launch {
            try {
                repository.meetingItemsFlow()
                    .collect { meetingDataList ->
                        ZmLog.info(TAG, "Received meeting list data: ${meetingDataList.size} groups")

                        // Update state
                        updateUiState(meetingDataList)
                    }
            } catch (e: Exception) {
                ZmLog.error(TAG, "Error collecting meeting list data flow", e)
            }
        }
    }

    /**
     * Observe and collect tab button state from the repository
     * Uses activeScope
     */
    private fun observeMeetingTabData(repository: MeetingTabBtnRepository) {
        ZmLog.info(TAG, "observeMeetingTabData() called")
        activeScope.launch {
            try {
                repository.meetingTabFlow()
                    .collect { tabButtonState ->
                        ZmLog.info(TAG, "Received meeting tab data: ${ tabButtonState.let { }} groups")
                        // Each emission replaces the whole tab state.
                        meetingTabMutableState.value = tabButtonState
                    }
            } catch (e: Exception) {
                ZmLog.error(TAG, "Error collecting tab button state flow", e)
            }
        }
    }

    /**
     * Build the display label for a meeting item
     */
    private fun getMeetingLabel(meetingItem: MeetingItem): String {
        val timeText = meetingItem.dateText
        // Day types join a localized day word and the item's dateText with a bullet; for example,
        // TODAY with dateText "10:00" gives the today string, " • ", then "10:00". RECURRING
        // ignores dateText. CUSTOM_DATE yields an empty string, but updateUiState takes dateText
        // for that type and never calls this method for it.
        return when (meetingItem.type) {
            MeetingLabelType.TODAY ->
                "${context.getString(R.string.zm_today_85318)} • $timeText"

            MeetingLabelType.TOMORROW ->
                "${context.getString(R.string.zm_lbl_tomorrow_75475)} • $timeText"

            MeetingLabelType.YESTERDAY ->
                "${context.getString(R.string.zm_yesterday_85318)} • $timeText"
            MeetingLabelType.RECURRING ->
                context.getString(R.string.zm_lbl_recurring_meeting)
            MeetingLabelType.CUSTOM_DATE -> ""
        }
    }

    /**
     * Update UI state with meeting labels
     * @param meetingDataList List of meetings
     */
    private fun updateUiState(meetingDataList: List<MeetingItem>) {
        // Items are copied with their label set, so the objects emitted by the repository are left
        // unchanged.
        val updatedList = meetingDataList.map { meetingItem ->
            // Determine label based on meeting's date type and date text
            val label = if (meetingItem.type == MeetingLabelType.CUSTOM_DATE) {
                meetingItem.dateText
            } else {
                getMeetingLabel(meetingItem)
            }
            ZmLog.info(TAG, "Updated UI state with label=$label")
            // Copy the MeetingItem with the new label
            meetingItem.copy(label = label)
        }

        // Update data state and visibility
        meetingDataMutableFlow.value = updatedList
        // An empty list still clears isRefreshing, so a refresh that returns nothing ends here,
        // while isLoading stays on until the loading timeout.
        _hasMeetings.value = updatedList.isNotEmpty()
        _isRefreshing.value = false

        // Cancel timeouts only when we actually have meetings to show.
        if (updatedList.isNotEmpty()) {
            // Timeouts are cancelled only for a non-empty list; with an empty list, the pending
            // loading timeout is what eventually hides the skeleton.
            loadingTimeoutJob?.cancel()
            refreshTimeoutJob?.cancel()
            _isLoading.value = false
        }

        ZmLog.info(TAG, ",updateUiState selectDateLabelFlow=${selectDateLabel}")

        // Update header title
        headerTitle = if (selectDateLabel.isEmpty()) {
            // With no selected label, the title is the today string, a bullet and the short
            // formatted current date.
            val today = context.getString(R.string.zm_today_85318)
                    val date = ZmDateFormatter.formatDateShortWeekMonth(context, System.currentTimeMillis())
                    "$today • $date"
        } else {
            selectDateLabel
        }

        // Keeps the fetch date at the current day while nothing is selected, so a later
        // onRefreshMeetingData asks for today.
        if (selectDateLabel.isEmpty()) {
            // today
            selectedTimestamp = System.currentTimeMillis()
        }

        ZmLog.info(TAG, "Updated UI state with ${updatedList.size} meeting label groups")
    }

    /**
     * The picker is toggled before any check, so every call opens or closes it even when nothing
     * is fetched. The request is then dropped when the label equals the current one, a refresh is
     * running, or dateTime is not positive, such as 0.
     */
    fun onCalendarDateSelected(label: String, dateTime: Long) {

        ZmLog.info(TAG, ",onClickSelectCalendarPicker label==$label dateTime=$dateTime selectDateLabelFlow=${this.selectDateLabel} _isRefreshing.value=${_isRefreshing.value.toString()}")
        // Toggle calendar picker visibility
        isCalendarPickerOpen = !isCalendarPickerOpen
        if (this.selectDateLabel == label) {
            return
        }
        if(_isRefreshing.value){
            return
        }
        if(dateTime<=0){
            return
        }

        // The label is stored before fetching, so the header that updateUiState computes when the
        // new data arrives shows it.
        this.selectDateLabel = label
        startRefreshingWithTimeout()
        this.selectedTimestamp = dateTime
        val fetchResult = BillingManager.getController().fetchMeetings(dateTime)
        // A false result means no data will come back. The refresh flag and its timeout are
        // therefore cleared here, and the header is set straight to the new label.
        if (!fetchResult) {
            _isRefreshing.value = false
            refreshTimeoutJob?.cancel()
            headerTitle = this.selectDateLabel
        }

    }


    /**
     * With the banner enabled, the intro takes the place of entering: enterMeeting runs only when
     * showMyNotesIntroIfNeeded returns false. Otherwise enterMeeting is called directly, and with
     * a null api nothing happens.
     */
    fun onEnterPremeeting(activity: ZMActivity) {
        val apiBanner = api
        if (apiBanner?.isEnabled() == true) {
            if (!showMyNotesIntroIfNeeded(activity)) {
                apiBanner.enterMeeting(activity)
            }
        } else {
            apiBanner?.enterMeeting(activity)
        }

    }

    /**
     * The activity is cast to FragmentActivity before it is forwarded.
     */
    fun onNavigateToMeeting(activity: ZMActivity) {
        (api)?.openMeetingActivity(activity as FragmentActivity)
    }

    fun onCreateMeetingClick(activity: ZMActivity) {
        (api)?.createMeeting(activity)
    }

    fun onJoinMeeting(activity: ZMActivity) {
        (api)?.joinMeeting(activity)
    }

    fun onShowMeetingInfo(activity: ZMActivity) {
        (api)?.showMeetingInfo(activity)
    }

    fun onStartMeetingFromTab(activity: ZMActivity) {
        (api)?.startMeetingFromTab(activity)
    }

    fun onSwitchToMyPhone(meetingNumber: String) {
        ZmLog.info(TAG, ",onSwitchToMyPhoneClick meetingNumber=$meetingNumber")
        (api)?.switchToMyPhone(meetingNumber)
    }

    /**
     * Sets only the label, header and fetch timestamp; it does not fetch or touch the refresh
     * state.
     */
    fun updateCurrentMeetingLabel(label: String, customDateTimestamp: Long) {
        TraceUtils.trace("updateCurrentMeetingLabelFlow")

        ZmLog.info(TAG, ",updateCurrentMeetingLabelFlow label==$label customDateTimestamp=$customDateTimestamp formatDateShortWeekMonth=${ZmDateFormatter.formatDateShortWeekMonth(context, customDateTimestamp)}")

        this.selectDateLabel = label
        this.headerTitle = label
        this.selectedTimestamp = customDateTimestamp
    }

    /**
     * Returns true only when the constructor's Context is a ZMActivity and api.transfer returns
     * true. A null api or any other result gives false.
     */
    fun onTransferClick(resId: String,deviceId: String):Boolean {
        ZmLog.info(TAG, ",onTransferClick ")
        if(context is ZMActivity){
            val result = (api)?.transfer(resId,deviceId,context as ZMActivity)
            if (result==true){
                return true
            }
        }
        return false
    }

    /**
     * Uses the same guard as a date change, but the new label comes from the controller for the
     * chosen end, and the controller's scroll does the loading.
     */
    fun scrollToTopOrBottom(toTop: Boolean) {
        ZmLog.info(TAG, ",scrollToTopOrBottom toTop==$toTop _isRefreshing.value=${_isRefreshing.value.toString()}")
        if(_isRefreshing.value){
            return
        }
        startRefreshingWithTimeout()
        selectDateLabel = BillingManager.getController().getDateLabel(toTop)
        ZmLog.info(TAG, ",scrollToTopOrBottom selectDateLabelFlow==$selectDateLabel")
        val result = BillingManager.getController().scroll(toTop)
        // On failure, the header shows that label at once, because no emission will arrive to
        // recompute it.
        if(!result){
            _isRefreshing.value = false
            refreshTimeoutJob?.cancel()
            headerTitle = selectDateLabel
        }
    }

    /**
     * The preference defaults to true, so the intro is shown when the key has never been written.
     * A true return tells onEnterPremeeting not to enter.
     */
    private fun showMyNotesIntroIfNeeded(activity: ZMActivity): Boolean {
        if (PreferenceUtil.readBooleanValue(
                "MY_NOTES_TOOLBAR_FIRST_START_INTRO_SHOWN", true
            )
        ) {
            (api)?.showMyNotesIntro(activity)
            return true
        }
        return false
    }

    fun onCompanionClick(resId: String,deviceId: String):Boolean {
        ZmLog.info(TAG, ",onCompanionClick ")
        if(context is ZMActivity){
            val result = (api)?.companionClick(resId,deviceId,context as ZMActivity)
            if (result==true){
                return true
            }
        }
        return false
    }

    override fun onActivate() {
        super.onActivate()
        ZmLog.info(TAG, "onActivate() called")

    }

    /**
     * Cancelling the timeouts leaves isLoading and isRefreshing at whatever values they had.
     */
    override fun onDeactivate() {
        super.onDeactivate()
        ZmLog.info(TAG, "onDeactivate() called")
        loadingTimeoutJob?.cancel()
        refreshTimeoutJob?.cancel()
    }

    /**
     * The loading timeout is started before the collectors are launched. loadingTimeoutJob is
     * therefore already set when the first emission reaches updateUiState and can cancel it.
     */
    override fun onPrepare() {
        ZmLog.info(TAG, "onPrepare() called")
        BillingManager.getController().prepare()

        startLoadingWithTimeout()

        // Observe meeting list data from repository
        if (meetingListRepository != null) {
            observeMeetingListData(meetingListRepository)
        }

        // Observe tab button state from repository
        if (meetingTabBtnRepository != null) {
            observeMeetingTabData(meetingTabBtnRepository)
        }

    }

    /**
     * Toggle the calendar picker visibility
     */
    fun onClickCalendarPicker() {
        ZmLog.info(TAG, ",onClickCalendarPicker")
        isCalendarPickerOpen = !isCalendarPickerOpen
    }

    fun onCoachMarkPresented() {
        ZmLog.info(TAG, ",onMeetingTabMyNotesCoachMarkPresented ")
        BillingManager.getMyNotesCoachMark().show()
    }

    /**
     * Handle refresh meeting data click
     * Checks _isRefreshing state to prevent duplicate calls
     */
    fun onRefreshMeetingData() {
        ZmLog.info(TAG, ",onclickRefreshMeetingData _isRefreshing.value=${_isRefreshing.value.toString()}")
        if(_isRefreshing.value){
            return
        }
        startRefreshingWithTimeout()
        // Refetches for selectedTimestamp, which holds the last selected date or, while no label
        // is selected, today.
        val fetchResult = BillingManager.getController().fetchMeetings(selectedTimestamp)
        if (!fetchResult) {
            _isRefreshing.value = false
            refreshTimeoutJob?.cancel()
        }
    }

    fun onRefreshMeetingDataForToday() {
        ZmLog.info(TAG, ",onclickRefreshMeetingDataForToday _isRefreshing.value=${_isRefreshing.value.toString()}")
        if(_isRefreshing.value){
            return
        }
        startRefreshingWithTimeout()
        selectedTimestamp = System.currentTimeMillis()
        // The label takes the same "today • date" form that updateUiState would build, so the
        // header looks unchanged. Because the label is now non-empty, updateUiState stops
        // resetting selectedTimestamp.
        selectDateLabel = "${context.getString(R.string.zm_today_85318)} • ${ZmDateFormatter.formatDateShortWeekMonth(context, selectedTimestamp)}"
        ZmLog.info(TAG, ",onclickRefreshMeetingDataForToday selectDateLabelFlow=${selectDateLabel}")
        val fetchResult = BillingManager.getController().fetchMeetings(selectedTimestamp)
        if (!fetchResult) {
            _isRefreshing.value = false
            refreshTimeoutJob?.cancel()
        }
    }

    fun onOpenLobby(){
        ZmLog.info(TAG, ",sendOpenLobby ")
        (api)?.sendOpenLobby()
    }


    fun showMainView() {
        isVisible = true
    }

    fun showTransferView() {
        ZmLog.info(TAG, ",showTransferView ")
        ZmTransferMeetingFragment.Companion.show(context)
    }


    // The names the pre-meeting page reads these by.
    fun getLoadingStateFlow(): StateFlow<Boolean> = isLoading
    fun getHasMeetingsStateFlow(): StateFlow<Boolean> = hasMeetings
    fun getRefreshingStateFlow(): StateFlow<Boolean> = isRefreshing
    @JvmName("meetingItemsFlow") fun getMeetingListFlow(): StateFlow<List<MeetingItem>> = meetingDataFlow
    fun getCrossBannerItemsFlow(): StateFlow<List<CrossBannerItem>> = meetingListFlow
    fun getCrossBannerNoticesFlow(): StateFlow<List<LobbyMeetingItem>> = meetingSummaryFlow
    fun getCalendarAuthStateFlow(): StateFlow<ZmCalendarAuthState> = toolbarStateFlow
    fun isCalendarPickerOpen(): Boolean = isCalendarPickerOpen
    fun toggleCalendarPicker() = onClickCalendarPicker()
    @JvmName("shortDelay") fun getShortDelayMillis(): Long = shortDelayMillis
    @JvmName("selectedTimestampMillis") fun getSelectedTimestamp(): Long = getSelectedTimestampMillis()
    fun getSelectedDateLabel(): String = selectDateLabel
    fun onDateSelected(label: String, dateTime: Long) = onCalendarDateSelected(label, dateTime)
    fun showToday() = onRefreshMeetingDataForToday()
    fun refreshMeetingList() = onRefreshMeetingData()
    fun returnToMeeting(activity: ZMActivity) = onNavigateToMeeting(activity)
    fun startMeeting(activity: ZMActivity) = onStartMeetingFromTab(activity)
    fun joinMeeting(activity: ZMActivity) = onJoinMeeting(activity)
    fun scheduleMeeting(activity: ZMActivity) = onCreateMeetingClick(activity)

    // The page's tab buttons, its bi-directional notice, and the cross banner's config.
    @JvmName("buttonPanelStateFlow") fun getButtonStateFlow(): StateFlow<ZmPermissionState> = meetingTabStateFlow
    fun getBiDirectionalStateFlow(): StateFlow<ZmBiDirectionalState> = buttonStateFlow
    fun getCrossBannerConfigFlow(): Flow<BannerConfig> = meetingInfoFlow
    /**
     * Read from the api on each call rather than observed, and false when api is null.
     */
    fun isCrossBannerEnabled(): Boolean = api?.isEnabled() == true

    // The billing banner shows when the pre-meeting callback says so (through the home view model).
    private val billingBannerState = MutableStateFlow(false)
    /**
     * Starts false and changes only through refreshBillingBannerState.
     */
    fun getBillingBannerStateFlow(): StateFlow<Boolean> = billingBannerState
    fun refreshBillingBannerState(show: Boolean) {
        billingBannerState.value = show
    }

    // The reminder panel opens while the app may not post notifications.
    fun getReminderPermissionStateFlow(): StateFlow<Boolean> =
        MutableStateFlow(!NotificationManagerCompat.from(appCtx).areNotificationsEnabled())

    /**
     * Uses the same 1 000 ms value as shortDelayMillis.
     */
    fun getClockUpdateDelayMillis(): Long = shortDelayMillis

    // A new list object is a new version.
    fun getMeetingListVersion(): Int = System.identityHashCode(meetingDataFlow.value)

    fun shareScreen(activity: ZMActivity) {
        api?.shareScreen(activity)
    }

    fun openMyNotes(activity: ZMActivity) = onEnterPremeeting(activity)

    // What the list's scroll helpers read: the label in view, and how long a user's scroll holds off auto-scrolling.
    private var lastUserInteraction = 0L
    /**
     * Exposed to the scroll helpers through getUserInteractionRecoveryDelay.
     */
    val userInteractionRecoveryDelayMillis = 3_000L
    fun getCurrentMeetingLabel(): String = selectDateLabel
    /**
     * True when more than microDelayMillis (50 ms) has passed since the last mark, and
     * lastUserInteraction starts at 0, so the first check passes. For example, after a mark at 1
     * 000 ms, a check at 1 030 gives false and one at 1 060 gives true.
     */
    fun shouldMarkUserInteraction(): Boolean = System.currentTimeMillis() - lastUserInteraction > microDelayMillis
    fun markUserInteraction() {
        lastUserInteraction = System.currentTimeMillis()
    }
    @JvmName("userInteractionRecoveryDelay") fun getUserInteractionRecoveryDelay(): Long = userInteractionRecoveryDelayMillis
    /**
     * Returns tinyDelayMillis, which is 100 ms.
     */
    fun getAutoScrollingHandlingTime(): Long = tinyDelayMillis

    // The cross banner's items and actions, as its click handlers name them.
    val transferItems: StateFlow<List<CrossBannerItem>> get() = meetingListFlow
    /**
     * These getters return the same StateFlow instances as meetingListFlow and meetingSummaryFlow
     * on every read.
     */
    val lobbyItems: StateFlow<List<LobbyMeetingItem>> get() = meetingSummaryFlow
    fun showAllCrossBannerItems() = showTransferView()
    fun showLobbyList() = onOpenLobby()
    fun onBannerViewClicked() = showMainView()
    /**
     * The two ids are passed through in order, as resId and deviceId, so the same ZMActivity check
     * and result rules apply.
     */
    fun switchMeeting(transferId: String, transferSource: String): Boolean = onTransferClick(transferId, transferSource)
    fun joinAsCompanion(transferId: String, transferSource: String): Boolean = onCompanionClick(transferId, transferSource)
    /**
     * Forwarded unchanged; with a null api this does nothing.
     */
    fun cancelTransfer(requestId: String) {
        api?.cancelTransfer(requestId)
    }
}
