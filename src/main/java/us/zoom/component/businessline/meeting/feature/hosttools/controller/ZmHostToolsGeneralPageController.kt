/*
 * Backs the host-tools general page by turning conference state from the meeting SDK into two
 * lists of toggle and topic menu items, published as StateFlows for a Compose UI. Each item
 * builder queries feature flags, role checks and SDK settings, then returns an item or null;
 * buildItemLists gathers the non-null results, and refreshItems publishes them. Each toggle
 * handler writes the negated current value back to the SDK, or opens a dialog, panel or banner,
 * and most then rebuild the lists. onPrepare seeds the webinar language flag, builds the lists
 * once and registers a conference status listener that rebuilds them on selected commands; onClear
 * unregisters it.
 */
package us.zoom.component.businessline.meeting.feature.hosttools.controller

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import com.belrozo.videobox.confapp.ConfAppProtos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AudioSettingsHelper
import us.zoom.proguard.CaptionLanguageSettings
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.DynamicFeatureHelper
import us.zoom.proguard.EventBus2
import us.zoom.proguard.FeatureFlags
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.FocusModeSettings
import us.zoom.proguard.HostRole
import us.zoom.proguard.HostToolsEvent
import us.zoom.proguard.MeetingInfoStrings
import us.zoom.proguard.MenuItem
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.ParentController
import us.zoom.proguard.ShareSettings
import us.zoom.proguard.TopicEditData
import us.zoom.proguard.ToggleMenuItem
import us.zoom.proguard.TopicMenuItem
import us.zoom.proguard.ToolsUiState
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ApiProvider
import us.zoom.videomeetings.R

/**
 * General page controller managing host-tools settings list.
 *
 * The UI observes [mainItems] / [secondaryItems] / [uiState] / [events]
 * and calls public methods to trigger actions.
 */
class ZmHostToolsGeneralPageController(
    private val parentCtrl: ParentController,
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val appCtx: Context,
    private val mainScope: CoroutineScope,
) : ZmAbsComposePageController() {

    /**
     * Returns the application context passed to the constructor, not one tied to a UI component.
     */
    override fun getContext(): Context = appCtx

    // ---- Menu item state ----

    private val _mainItems = MutableStateFlow<List<MenuItem>>(emptyList())
    /**
     * Starts empty and is replaced with a whole new list on every refreshItems call; the topic
     * item, when built, is always its first entry.
     */
    val mainItems: StateFlow<List<MenuItem>> = _mainItems

    private val _secondaryItems = MutableStateFlow<List<MenuItem>>(emptyList())
    /**
     * Holds the optional switches (focus mode, Q&A, reactions, language, All Screens), in that
     * order, each present only when its builder returns non-null.
     */
    val secondaryItems: StateFlow<List<MenuItem>> = _secondaryItems

    private val _uiState = MutableStateFlow(ToolsUiState())
    /**
     * Carries the All Screens panel and focus-mode banner visibility flags, which change only
     * through setPanelVisible and setBannerVisible.
     */
    val uiState: StateFlow<ToolsUiState> = _uiState

    // ---- Webinar meeting language update state ----
    private val _webinarLanguageLock = MutableStateFlow(false)
    /**
     * True means the meeting language is not locked, so it is the negation of the SDK's locked
     * state; it is written in onPrepare and after a successful toggle.
     */
    val webinarLanguageLock: StateFlow<Boolean> = _webinarLanguageLock

    /**
     * Passes currentValue straight through as the new locked state: toggling a checked item (true,
     * unlocked) locks the language and sets the flag to false, so the item shows unchecked after
     * the rebuild. If the SDK call throws, the exception is only logged and neither the flag nor
     * the lists change.
     */
    private fun onToggleWebinarUpdateMeetingLanguage(currentValue: Boolean) {
        ZmLog.w(LOG_TAG, "onToggleWebinarUpdateMeetingLanguage: currentValue == " + currentValue)
        // Reads the main conference instance from the ZmMeetingSDKMgr singleton rather than from
        // the injected sdk.
        val confNo = ZmMeetingSDKMgr.getInstance().conf().mainConfInst()
        try {
            CaptionLanguageSettings.setMeetingLanguageLocked(confNo, currentValue)
            _webinarLanguageLock.value = !currentValue
            refreshItems()
        } catch (e: Exception) {
            ZmLog.w(LOG_TAG, "Error toggling lock caption language: " + e.message)
        }
    }

    // ---- Events for UI ----

    private val _events = MutableSharedFlow<HostToolsEvent>()
    /**
     * A MutableSharedFlow created with default arguments keeps no replay, so collectors only
     * receive events emitted after they subscribe.
     */
    val events: SharedFlow<HostToolsEvent> = _events

    // ---- Dynamic item builders ----

    /** Play join/leave sound toggle. */
    private fun createPlayJoinLeaveSoundItem(): MenuItem? {
        // Returning null leaves this switch out of the main list entirely rather than showing it
        // disabled.
        if (HostRole.isRestricted()) return null
        val isEnabled = sdk.api().conf().commands().isPlayJoinLeaveSound(sdk.api().conf().currentConfInst())
        return ToggleMenuItem(
            titleRes = R.string.zm_mi_play_enter_exit_sound_162309,
            isChecked = isEnabled,
            onToggle = ::onTogglePlayJoinLeaveSound
        )
    }

    /**
     * Writes the negated checkbox value, then rebuilds so the toggle shows the value read back
     * from the SDK.
     */
    private fun onTogglePlayJoinLeaveSound(currentValue: Boolean) {
        ZmLog.i(LOG_TAG, "[onTogglePlayJoinLeaveSound] currentValue=" + currentValue)
        val confContext = sdk.api().conf()
        confContext.commands().setPlayJoinLeaveSound(confContext.currentConfInst(), !currentValue)
        refreshItems()
    }

    /** Play chat/raise-hand sound: enable notification sound for chat messages and raise hand. */
    private fun createPlayChatRaiseHandSoundItem(): MenuItem? {
        val confContext = sdk.api().conf()
        // All four checks must pass: the status gate on the main instance plus three feature
        // flags, any one of which hides the item.
        if (!confContext.status().canPlayRaiseHandSound(confContext.mainConfInst())) return null
        if (FeatureFlags2.isRaiseHandSoundBlocked() || FeatureFlags2.isChatSoundBlocked() ||
            FeatureFlags2.isMessageSoundBlocked()
        ) return null
        val checked = confContext.settings().isPlayChatRaiseHandSound(confContext.currentConfInst())
        return ToggleMenuItem(
            titleRes = R.string.zm_mi_play_message_raise_hand_sound_162309,
            isChecked = checked,
            onToggle = ::onTogglePlayChatRaiseHandSound
        )
    }

    /**
     * Sends command 109 when the toggle is currently off and 110 when it is on. The result is only
     * logged, and this handler does not rebuild the lists, so the checkbox changes only on a later
     * refreshItems call.
     */
    private fun onTogglePlayChatRaiseHandSound(currentValue: Boolean) {
        val confContext = sdk.api().conf()
        val confNo = confContext.currentConfInst()
        val command = if (!currentValue) 109 else 110
        val result = confContext.commands().sendCommand(confNo, command)
        ZmLog.i(LOG_TAG, "[onTogglePlayChatRaiseHandSound] result=" + result)
    }

    /** Mute participants on entry toggle. */
    private fun createMuteOnEntryItem(): MenuItem? {
        if (HostRole.isRestricted()) return null
        if (FeatureFlags2.isMuteOnEntryUnsupported()) return null
        // The checked state is read from the main conference instance, while the toggle handler
        // writes to the current instance.
        val isMuteOnEntry = sdk.api().audio().settings()
            .isMuteOnEntry(sdk.api().conf().mainConfInst())
        return ToggleMenuItem(
            titleRes = R.string.zm_mi_mute_on_entry_75334,
            isChecked = isMuteOnEntry,
            onToggle = ::onToggleMuteOnEntry
        )
    }

    /**
     * Applies the same new value to the current instance and, when the paired-conference flag is
     * set, to the paired instance as well.
     */
    private fun onToggleMuteOnEntry(currentValue: Boolean) {
        val confContext = sdk.api().conf()
        val confNo = confContext.currentConfInst()
        val webinarUI = sdk.api().audio().settings()
        val enabled = !currentValue
        webinarUI.setMuteOnEntry(confNo, enabled)
        if (FeatureFlags2.appliesToPairedConf()) {
            webinarUI.setMuteOnEntry(confContext.pairedConfInst(), enabled)
        }
        refreshItems()
    }

    /** Toggle Q&A on/off. */
    private fun createEnableQaItem(): MenuItem? {
        // A disabled global switch hides the item before any conference query is made.
        if (!FeatureFlags.getSwitches().isEnableQaButton()) {
            ZmLog.i(LOG_TAG, "getEnableQAItem return false, " + "!isEnableQaButton")
            return null
        }
        val confContext = sdk.api().conf()
        val hasQa = confContext.status().isQaHidden(confContext.currentConfInst())
        // The item is dropped while the status reports Q&A as hidden.
        if (hasQa) return null
        val isQaOn = confContext.settings().isQaEnabled(confContext.currentConfInst())
        return ToggleMenuItem(
            titleRes = R.string.zm_btn_qa,
            isChecked = isQaOn,
            onToggle = ::onToggleEnableQA
        )
    }

    private fun onToggleEnableQA(currentValue: Boolean) {
        val confContext = sdk.api().conf()
        confContext.settings().setQaEnabled(confContext.currentConfInst(), !currentValue)
        refreshItems()
    }

    /** Toggle webinar reactions on/off. */
    private fun createWebinarReactionsItem(): MenuItem? {
        if (!FeatureFlags.getSwitches().isEnableWebinarReactions()) {
            ZmLog.i(LOG_TAG, "getEnableWebinarReactionsItem return false, " + "!isEnableWebinarReactions")
            return null
        }
        // Requires the global switch, a webinar and the status permission, checked in that order.
        if (!FeatureFlags2.isWebinar()) return null
        val confContext = sdk.api().conf()
        val confNo = confContext.currentConfInst()
        if (!confContext.status().canEnableWebinarReactions(confNo)) return null
        val isEnable = confContext.settings().isWebinarReactionsEnabled(confNo)
        return ToggleMenuItem(
            titleRes = R.string.zm_mi_mute_enable_webinar_reactions_324770,
            isChecked = isEnable,
            onToggle = ::onToggleEnableWebinarReactions
        )
    }

    private fun onToggleEnableWebinarReactions(currentValue: Boolean) {
        val confContext = sdk.api().conf()
        val confNo = confContext.currentConfInst()
        confContext.settings().setWebinarReactionsEnabled(confNo, !currentValue)
        refreshItems()
    }

    /** Topic setting item. */
    private fun createTopicItem(): MenuItem {
        // Only the title depends on whether this is a webinar; the topic text comes from the same
        // source either way.
        val titleRes = if (FeatureFlags2.isWebinar()) {
            R.string.zm_mi_webinar_topic_title_150183
        } else {
            R.string.zm_mi_meeting_topic_title_105983
        }
        val topicText = MeetingInfoStrings.getMeetingTopic()
        val confStatus = sdk.api().conf().status()
        val confNo = sdk.api().conf().currentConfInst()
        // The item is always built; it is clickable only when both status checks pass for the
        // current instance.
        val canEdit = confStatus.canEditTopic(confNo) &&
            confStatus.isTopicEditAllowed(confNo)
        return TopicMenuItem(
            titleRes = titleRes,
            value = topicText,
            isClickable = canEdit,
            onClick = ::onClickTopicItem
        )
    }

    /**
     * Turning focus mode off takes effect immediately. Turning it on only shows the banner, and
     * onEnhanceMultishareClicked completes the action. When status messages cannot be prompted,
     * the handler logs and does nothing.
     */
    private fun onToggleFocusMode(currentValue: Boolean) {
        val confContext = sdk.api().conf()
        val confNo = confContext.currentConfInst()
        if (currentValue) {
            confContext.commands().setFocusMode(confNo, false)
        } else {
            if (!DynamicFeatureHelper.canPromptMeetingStatusMsgs()) {
                ZmLog.i(LOG_TAG, "[onToggleFocusMode] StartFocusModeDialog faild because !canPromptMeetingStatusMsgs")
                return
            }
            setBannerVisible(true)
        }
    }

    /** Toggle focus mode on/off. */
    private fun createFocusModeItem(): MenuItem? {
        if (!FeatureFlags.getSwitches().isEnableFocusModeButton()) {
            ZmLog.i(LOG_TAG, "canShowFocusModeBtn return false, " + "!isEnableFocusModeButton")
            return null
        }
        if (!AudioSettingsHelper.canShowFocusMode()) return null
        // Focus mode state is read for the main conference instance.
        val confNo = ZmMeetingSDKMgr.getInstance().conf().mainConfInst()
        val isFocusModeEnabled = FocusModeSettings.isFocusModeOn(confNo)
        return ToggleMenuItem(
            titleRes = R.string.zm_title_setting_focus_mode_271449,
            isChecked = isFocusModeEnabled,
            onToggle = ::onToggleFocusMode
        )
    }

    /** Enhanced multi-share / All Screens item. */
    private fun createAllScreensItem(): MenuItem? {
        if (!FeatureFlags.getSwitches().isEnableEnhanceMultishareModeButton()) {
            ZmLog.i(LOG_TAG, "canShowEnhanceMultishareModeBtn return false, " + "!isEnableEnhanceMultishareModeButton")
            return null
        }
        if (!AudioSettingsHelper.canShowEnhanceMultishareMode()) return null
        val isInEnhanceMultiShareMode = ShareSettings.isInEnhanceMultiShareMode()
        return ToggleMenuItem(
            titleRes = R.string.zm_enhanced_multi_share_btn_660138,
            isChecked = isInEnhanceMultiShareMode,
            onToggle = ::onToggleAllScreens
        )
    }

    /**
     * An interceptor returning true consumes the toggle. Turning the mode off sends a disabled
     * proctoring context with share permission 0, serialized to bytes, to the main instance.
     * Turning it on only opens the panel, and startEnhanceMultishareMode finishes the action.
     */
    private fun onToggleAllScreens(currentValue: Boolean) {
        if (parentCtrl.getHostToolsInterceptor()?.interceptToggleAllScreens(currentValue) == true) return
        val confContext = sdk.api().conf()
        val confNo = confContext.mainConfInst()
        if (currentValue) {
            // Stop All Screens mode by sending a disabled proctoring mode context
            val context = ConfAppProtos.CmmProctoringModeContext.newBuilder()
                .setEnabled(false)
                .setSharePermission(0)
                .build()
            confContext.commands().setProctoringModeContext(confNo, context.toByteArray())
        } else {
            if (!DynamicFeatureHelper.canPromptMeetingStatusMsgs()) {
                ZmLog.i(LOG_TAG, "[onToggleAllScreens] StartEnhanceMultiShareDialog faild because !canPromptMeetingStatusMsgs")
                return
            }
            setPanelVisible(true)
        }
    }

    /** Webinar "update meeting language" toggle. */
    private fun createWebinarUpdateLanguageItem(): MenuItem? {
        if (!FeatureFlags2.isWebinar()) return null
        if (!CaptionLanguageSettings.isUpdateMeetingLanguageEnabled()) return null
        // The lock flag is inverted (see onPrepare), so this item is checked while the meeting
        // language is not locked.
        val isCheckable = _webinarLanguageLock.value // true => checked
        return ToggleMenuItem(
            titleRes = R.string.zm_lbl_webinar_update_meeting_lang_1200852,
            isChecked = isCheckable,
            onToggle = ::onToggleWebinarUpdateMeetingLanguage
        )
    }

    /** Rebuild both item lists based on current state. */
    private fun buildItemLists(): Pair<List<MenuItem>, List<MenuItem>> {
        // Builders run in list order and each queries the SDK on every rebuild; the snapshot lists
        // are published as plain Lists.
        val mainList = mutableStateListOf<MenuItem>().apply {
            add(createTopicItem())
            createMuteOnEntryItem()?.let { add(it) }
            createPlayJoinLeaveSoundItem()?.let { add(it) }
            createPlayChatRaiseHandSoundItem()?.let { add(it) }
        }
        val secList = mutableStateListOf<MenuItem>().apply {
            createFocusModeItem()?.let { add(it) }
            createEnableQaItem()?.let { add(it) }
            createWebinarReactionsItem()?.let { add(it) }
            createWebinarUpdateLanguageItem()?.let { add(it) }
            createAllScreensItem()?.let { add(it) }
        }
        return Pair(mainList, secList)
    }

    /**
     * Rebuilds both lists from scratch, so every builder is re-evaluated and items whose
     * conditions no longer hold disappear.
     */
    private fun refreshItems() {
        val (main, sec) = buildItemLists()
        _mainItems.value = main
        _secondaryItems.value = sec
    }

    // ---- Lifecycle ----

    override fun onActivate() {
        // Rebuilds on activation so the lists match the current conference state whenever the page
        // becomes active again.
        super.onActivate()
        refreshItems()
    }

    override fun onPrepare() {
        super.onPrepare()
        // Initial webinar language lock state
        val confNo = ZmMeetingSDKMgr.getInstance().conf().mainConfInst()
        // Stores the negated SDK lock state, for example locked=false gives true and the language
        // item starts checked.
        _webinarLanguageLock.value = !CaptionLanguageSettings.isMeetingLanguageLocked(confNo)
        refreshItems()
        // Registration comes after the first build so no callback refreshes a list that has not
        // been created yet. onClear removes the same callback object.
        sdk.callbacks().confStatus().observe(confStatusCallback)
    }

    /**
     * Must pass the same listener instance that onPrepare registered so the SDK stops calling back
     * into this controller.
     */
    override fun onClear() {
        super.onClear()
        sdk.callbacks().confStatus().unobserve(confStatusCallback)
    }

    // ---- UI state helpers ----

    fun setPanelVisible(visible: Boolean) {
        // copy keeps the banner flag unchanged while only the panel flag is replaced.
        _uiState.value = _uiState.value.copy(panelVisible = visible)
    }

    fun setBannerVisible(visible: Boolean) {
        _uiState.value = _uiState.value.copy(bannerVisible = visible)
    }

    // ---- Public action handlers called from UI ----

    /** Open meeting topic edit dialog (called from topic item click). */
    private fun onClickTopicItem() {
        // A missing interceptor is treated as not intercepting, so the dialog opens.
        val isPt = parentCtrl.getHostToolsInterceptor()?.interceptTopicClick() ?: false
        if (isPt) return
        val hostUser = HostRole.getMyself()
        // The display name falls back to an empty string when there is no own user or the SDK
        // returns null.
        val userName = if (hostUser == null) "" else {
            sdk.api().users().info().getDisplayName(hostUser) ?: ""
        }
        val currenTopic = MeetingInfoStrings.getMeetingTopic()
        val topicEditData = TopicEditData(currenTopic, userName)
        ZmLog.e(LOG_TAG, "[onClickTopicItem()] opening meeting topic edit dialog, currentTopic='$currenTopic', userDisplayName='$userName'")
        // Emits a SHOW dialog event carrying the current topic and display name, in mainScope.
        eventBus.emitDialogEventInScope(mainScope, ZmMeetingDialogEvent.ParamEventJ0(ZmMeetingDialogEvent.Action.SHOW, topicEditData))
    }

    /** Start enhanced multi-share mode. */
    fun startEnhanceMultishareMode(isAllowParticipantView: Boolean) {
        // When the meeting API or its host-tools API is null, nothing starts, but the panel is
        // still hidden.
        val hostToolsAPI = ApiProvider.getMeetingApi()?.hostToolsAPI
        hostToolsAPI?.startEnhanceMultishareMode(isAllowParticipantView)
        setPanelVisible(false)
    }

    fun requestEndMeeting() {
        // Ending the meeting is delegated entirely to the parent controller.
        parentCtrl.requestEndMeeting()
    }

    fun onEnhanceMultishareClicked() {
        // Completes the flow begun in onToggleFocusMode: it notifies the helper, enables focus
        // mode on the current instance and hides the banner.
        AudioSettingsHelper.onStartFocusMode()
        val confContext = sdk.api().conf()
        val confNo = confContext.currentConfInst()
        confContext.commands().setFocusMode(confNo, true)
        setBannerVisible(false)
    }

    // ---- Conference status callbacks ----
    private val confStatusCallback = object : ConfStatusListener {
        // Only the listed command codes trigger a rebuild; every other code is logged and ignored.
        override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
            ZmLog.i(LOG_TAG, "[OnConfStatusChanged()] cmd=" + cmd + ", ret=" + ret)
            when (cmd) {
                // These eight codes rebuild synchronously on the thread that delivers the
                // callback.
                45, 127, 172, 189, 219, 231, 248, 265 -> refreshItems()

                // These three codes rebuild inside a coroutine launched in activeScope instead of
                // inline.
                234, 235, 236 -> activeScope.launch { refreshItems() }

                else -> ZmLog.i(LOG_TAG, "[OnConfStatusChanged()] unhandled cmd=" + cmd + ", ret=" + ret)
            }
        }

        override fun OnUserStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, userID: Long, userAction: Int, isMyself: Boolean) {
            // Only user commands 1, 30, 37, 54 and 55 are handled; any other returns before
            // logging.
            if (cmd != 1 && cmd != 30 && cmd != 37 && cmd != 54 && cmd != 55) return
            ZmLog.i(LOG_TAG, "[OnUserStatusChanged] cmd=" + cmd + ", userID=" + userID + ", isMyself=" + isMyself)
            // When the change concerns the local user, the panel and banner are closed if the role
            // no longer permits All Screens or focus mode, before the lists are rebuilt.
            if (isMyself) {
                val role = HostRole
                if (!role.canUseEnhanceMultishare()) {
                    setPanelVisible(false)
                }
                if (!role.canUseFocusMode()) {
                    setBannerVisible(false)
                }
            }
            refreshItems()
        }

        // The new context bytes are not parsed; any change simply rebuilds the lists.
        override fun onProctoringModeContextChanged(confInstInfo: ConfInstInfo, contextBytes: ByteArray) {
            ZmLog.i(LOG_TAG, "[OnProctoringModeContextChanged()] proctoring mode context changed")
            refreshItems()
        }

        override fun onBatchUserStatusChanged(
            confInstInfo: ConfInstInfo,
            userCMD: Int,
            userIDArray: LongArray,
            uniqueUserIDArray: LongArray,
            userActionArray: IntArray,
            isMyselfArray: BooleanArray,
        ) {
            // Batch user changes are only logged and never rebuild the lists.
            ZmLog.i(LOG_TAG, "[OnBatchUserStatusChanged()] userCMD=" + userCMD + ", userCount=" + userIDArray.size)
        }
    }

    companion object {
        /**
         * The tag attached to every log line written by this controller.
         */
        private const val LOG_TAG = "ZmHostToolsGeneralPageController"
    }
}
