/*
 * Tracks AI interpretation for the current meeting. It registers a sink with the meeting SDK and
 * turns each SDK callback into status updates on uiState and a freshly computed dual-mode state.
 * For some callbacks it also posts a bottom tip, and it forwards changes to registered
 * AiInterpreterStatusListener objects. Queries such as isInterpretationAvailable read
 * AiInterpreterSettings for the current conference on every call, because settings and
 * currentConfInfo are getters that fetch again from ZmMeetingSDKMgr each time. Members not
 * declared here, such as uiState, notification, mainScope and di, come from the implemented
 * interfaces, with IAiInterpreterHost calls forwarded to host. initialize must run before
 * callbacks or view-setting events are handled, and release undoes it and drops all listeners.
 */
package us.zoom.component.businessline.meeting.feature.ai_interpreter.usecase

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.belrozo.videobox.confapp.ConfAppProtos
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.ai_interpreter.base.IAiInterpreterHost
import us.zoom.component.businessline.meeting.layout.common.data.MeetingTipsID
import us.zoom.component.businessline.meeting.layout.common.data.MeetingTipsPosition
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.libtools.ZmBaseApplication
import us.zoom.proguard.AiInterpreterConfig
import us.zoom.proguard.AiInterpreterDualModeState
import us.zoom.proguard.AiInterpreterSettings
import us.zoom.proguard.AiInterpreterSink
import us.zoom.proguard.AiInterpreterStatus
import us.zoom.proguard.AiInterpreterStatusListener
import us.zoom.proguard.AiInterpreterUseCase
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.MeetingTipEvents
import us.zoom.proguard.TipModels
import us.zoom.proguard.UserInfo
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
internal class AiInterpreterStatusUseCaseImpl(
    private val host: IAiInterpreterHost
) : AiInterpreterUseCase, IAiInterpreterHost by host {

    companion object {
        private const val TAG = "AiInterpreterStatusUseCaseImpl"
    }

    /**
     * Last value passed to setStarted. Listeners hear only transitions of this flag, and release
     * resets it to false.
     */
    private var interpreterStarted: Boolean = false
    /**
     * Event bus subscription created in initialize, kept so that release can cancel it.
     */
    private var collectJob: Job? = null

    /**
     * Registered listeners in insertion order. Adding skips duplicates, so each listener gets one
     * callback per event.
     */
    private val listeners = mutableListOf<AiInterpreterStatusListener>()

    private val settings: AiInterpreterSettings
        get() = ZmMeetingSDKMgr.getInstance().aiInterpreter.settings

    /**
     * May be null, in which case every tip built from a string resource is skipped without any
     * message.
     */
    private val ctx: Context?
        get() = ZmBaseApplication.getContext()

    private val currentConfInfo: ConfInstInfo
        get() = ZmMeetingSDKMgr.getInstance().confContext.confInstInfo

    /**
     * Receives SDK callbacks. The per-user start, stop and speaker-mode callbacks also post an on
     * or off tip through handleDualModeChange, while the meeting-level ones only refresh the
     * dual-mode state.
     */
    private val aiInterpreterSink: AiInterpreterSink = object : AiInterpreterSink {
        override fun onAIInterpretationStart() {
            ZmLog.e(TAG, "[onAIInterpretationStart]")
            // The predicate compares against the current status, so Started is written only when
            // the current status orders below it. A null result from statusFlowIf skips the
            // update.
            uiState.statusFlowIf { it.value < AiInterpreterStatus.Started }
                ?.update { AiInterpreterStatus.Started }
            val newState = refreshDualModeState()

            // The refreshed state, not the callback itself, decides the tip: if isInterpreterOn is
            // still false after the refresh, no tip is shown.
            handleDualModeChange(0, newState)
        }

        override fun onMeetingAIInterpretationStart() {
            ZmLog.e(TAG, "[onMeetingAIInterpretationStart]")
            uiState.statusFlowIf { it.value < AiInterpreterStatus.MeetingStarted }
                ?.update { AiInterpreterStatus.MeetingStarted }
            refreshDualModeState()
        }

        override fun onAIInterpretationStop() {
            ZmLog.e(TAG, "[onAIInterpretationStop]")
            // Mirror of the start guard: Stopped is written only when the current status orders
            // above it.
            uiState.statusFlowIf { it.value > AiInterpreterStatus.Stopped }
                ?.update { AiInterpreterStatus.Stopped }
            val newState = refreshDualModeState()
            handleDualModeChange(1, newState)
        }

        override fun onAIInterpretationFirstFrame() {
            ZmLog.e(TAG, "[onAIInterpretationFirstFrame]")
            // Active is set without a guard, so it replaces whatever status came before.
            uiState.setStatus(AiInterpreterStatus.Active)
            refreshDualModeState()
        }

        override fun onMeetingAIInterpretationStop() {
            ZmLog.e(TAG, "[onMeetingAIInterpretationStop]")
            // The meeting-level stop sets MeetingStopped without a guard and shows no tip.
            uiState.setStatus(AiInterpreterStatus.MeetingStopped)
            refreshDualModeState()
        }

        override fun onMeetingAIInterpSpeakingLanguageChanged(
            userId: Long,
            isSpeakOn: Boolean,
            speakLang: Int,
            isTranslatable: Boolean
        ) {
            ZmLog.e(
                TAG,
                "[onMeetingAIInterpSpeakingLanguageChanged] userId:$userId, isSpeakOn:$isSpeakOn, speakLang:$speakLang, isTranslatable:$isTranslatable"
            )
            refreshDualModeState()
            // Listeners are notified after the refresh, so a listener that reads getUiStateFlow
            // already sees the new state.
            listeners.forEach {
                it.onSpeakingLanguageChanged(userId, isSpeakOn, speakLang, isTranslatable)
            }
        }

        override fun onMeetingAIInterpretationSpeakerModeStart() {
            ZmLog.e(TAG, "[OnMeetingAIInterpretationSpeakerModeStart]")
            refreshDualModeState()
        }

        override fun onMeetingAIInterpretationSpeakerModeStop() {
            ZmLog.e(TAG, "[OnMeetingAIInterpretationSpeakerModeStop]")
            refreshDualModeState()
        }

        override fun onAIInterpretationSpeakerModeStart() {
            ZmLog.e(TAG, "[onAIInterpretationSpeakerModeStart]")
            val newState = refreshDualModeState()
            handleDualModeChange(2, newState)
        }

        override fun onAIInterpretationSpeakerModeStop() {
            ZmLog.e(TAG, "[onAIInterpretationSpeakerModeStop]")
            val newState = refreshDualModeState()
            handleDualModeChange(3, newState)
        }

        override fun onHideFeedbackEntrance() {
            ZmLog.e(TAG, "[onHideFeedbackEntrance]")
            // The work is launched on mainScope rather than run on the calling thread, and
            // dispatchAction, being suspend, can only run inside such a coroutine.
            mainScope.launch {
                di.feedbackController.hide()
            }
        }

        override fun onAIInterpretationPanelAction(action: Int) {
            ZmLog.e(TAG, "[onAIInterpretationPanelAction] action:$action")
            mainScope.launch {
                dispatchAction(action)
            }
        }
    }

    /**
     * Registers the sink and subscribes to ViewSettingChange events so that a view change derives
     * the state again. It then refreshes once so the flow reflects the meeting before any callback
     * arrives. Call it once per release: a second call replaces collectJob, and release then
     * cancels only the newer subscription.
     */
    fun initialize() {
        ZmLog.e(TAG, "[initialize]")
        ZmMeetingSDKMgr.getSinkRegistry().interpreter.observe(aiInterpreterSink)
        collectJob = ApiProvider.getEventBus().subscribe(mainScope) { event ->
            if (event is CustomEvent.ViewSettingChange) {
                refreshDualModeState()
            }
        }
        refreshDualModeState()
    }

    override fun isInterpretationStarted(): Boolean {
        return interpreterStarted
    }

    /**
     * A null toast is logged and dropped. Otherwise it becomes an ActionTip posted at the top.
     */
    private fun showAiInterpreterToast(toast: ConfAppProtos.ZmZpnsToastProto?) {
        ZmLog.log(
            TAG,
            "[showAiInterpreterToast] title: ${toast?.title}, content:${toast?.description}"
        )
        toast?.let { content ->
            ApiProvider.getEventBus().post(mainScope, MeetingTipEvents.ShowTip(buildErrorToast(content)))
        }
    }

    /**
     * Records whether the bottom sheet should be visible, then maps the support code from settings
     * to a yes or no, showing a tip or toast for some refusing codes. Codes 0, 1, 5 and 6 return
     * true with no UI, and every other code returns false.
     */
    override fun isInterpretationAvailable(showBottomSheet: Boolean): Boolean {
        notification.setBottomSheetVisible(showBottomSheet)
        val type = settings.getSupportCode(currentConfInfo)
        ZmLog.log(TAG, "toggleAIInterpretationAndVerifyResult result = $type")
        val result =
            when (type) {
                0, 1, 5, 6 -> {
                    true
                }

                // Code 2 prefers the trial end text from settings and falls back to a local
                // resource. With neither, it returns false without a message.
                2 -> {
                    var tips = settings.getTrialEndTips(currentConfInfo)
                    if (tips == null) {
                        tips = ctx?.getString(R.string.zm_ai_interpreter_this_month_trial_end_tips_1127445)
                    }
                    tips?.let { showInterpreterTip(it) }
                    false
                }

                // Code 3 shows the error toast when one exists and only otherwise falls back to
                // trial end text, so at most one message appears.
                3 -> {
                    val toast = settings.getErrorToast(currentConfInfo)
                    if (toast != null) {
                        showAiInterpreterToast(toast)
                    } else {
                        var tips = settings.getTrialEndTips(currentConfInfo)
                        if (tips == null) {
                            tips = ctx?.getString(R.string.zm_ai_interpreter_trial_end_tips_1127445)
                        }
                        tips?.let { showInterpreterTip(it) }
                    }
                    false
                }

                4 -> {
                    val tips = ctx?.getString(R.string.zm_ai_interpreter_telephony_tips_1127445)
                    tips?.let { showInterpreterTip(it) }
                    false
                }

                // Code 7 shows the unsupported toast if settings provides one; without it, nothing
                // is shown.
                7 -> {
                    val toast = settings.getUnsupportedToast(currentConfInfo)
                    if (toast != null) {
                        showAiInterpreterToast(toast)
                    }
                    false
                }

                else -> {
                    // Any code not listed, such as 8, refuses without any message.
                    false
                }
            }
        ZmLog.e(TAG, "[checkAIInterpretationSupport] type:$type, result:$result")
        return result
    }

    override fun removeAiInterpretationStatusListener(listener: AiInterpreterStatusListener) {
        ZmLog.e(TAG, "[removeAiInterpretationStatusListener] listener:$listener")
        listeners.remove(listener)
    }

    /**
     * Hides the bottom sheet first, then asks settings to stop for the current conference. Status
     * and dual-mode state are not touched here.
     */
    override fun stopVoiceTranslation() {
        ZmLog.e(TAG, "[stopVoiceTranslation]")
        notification.setBottomSheetVisible(false)
        settings.stopInterpretation(currentConfInfo)
    }

    /**
     * Only Active counts as started, so every other status, including Started, maps to false.
     */
    fun onStatusChanged(status: AiInterpreterStatus) {
        ZmLog.e(TAG, "[onAiInterpretationStatusChanged] status:$status")
        setStarted(status == AiInterpreterStatus.Active)
    }

    override fun addAiInterpretationStatusListener(listener: AiInterpreterStatusListener) {
        ZmLog.e(TAG, "[addAiInterpretationStatusListener] listener:$listener")
        if (listeners.contains(listener).not()) {
            listeners.add(listener)
        }
    }

    /**
     * Falls back to 0.0 when either the data model or its balance volume is null.
     */
    override fun getAIInterpretationBalanceVolume(): Float {
        val result = settings.getDataModel(currentConfInfo)?.getBalanceVolume()
        ZmLog.e(TAG, "[getAIInterpretationBalanceVolume] result:$result")
        return result ?: 0.0f
    }

    override fun shouldShowAiInterpretationEntrance(): Boolean {
        val result = settings.shouldShowEntrance(currentConfInfo)
        ZmLog.e(TAG, "[shouldShowAiInterpretationEntrance] result:$result")
        return result
    }

    override fun shouldShowBetaTag(): Boolean {
        val result = settings.isBetaTagShown(currentConfInfo)
        ZmLog.e(TAG, "[shouldShowBetaTag] result:$result")
        return result
    }

    /**
     * Returns an empty string when no interpretation language is set.
     */
    override fun getAIInterpretationLanguageName(): String {
        val result = settings.getInterpretationLanguage(currentConfInfo)?.getLanguageName()
        ZmLog.e(TAG, "[getAIInterpretationLanguageName] name:$result")
        return result ?: ""
    }

    /**
     * True when the user started interpretation, or when the interpreter is enabled and speaking
     * is on. Speaker mode alone does not count here, unlike in isMeetingAiInterpretationStarted.
     */
    override fun isMyAIInterpretationStarted(): Boolean {
        val userStarted = settings.isAiInterpretationStarted(currentConfInfo)
        val speakerStarted = settings.isInterpreterEnabled(currentConfInfo) && settings.isSpeakingOn(currentConfInfo)
        val result = userStarted || speakerStarted
        ZmLog.e(TAG, "[isMyAiInterpretationStarted] result:$result")
        return result
    }

    override fun isUserAIInterpretationSpeakerModeStarted(userInfo: UserInfo): Boolean {
        return isUserAIInterpretationSpeakerModeStarted(userInfo.confInstInfo, userInfo.userID)
    }

    override fun isUserAIInterpretationSpeakerModeStarted(
        info: ConfInstInfo,
        userId: Long
    ): Boolean {
        val result = settings.isUserSpeakerModeStarted(info, userId)
        ZmLog.e(
            TAG,
            "[isUserAiInterpretationSpeakerModeStarted] info:$info, userId:$userId, result:$result"
        )
        return result
    }

    /**
     * Broader than isMyAIInterpretationStarted: meeting-wide enablement counts, and with the
     * interpreter enabled either speaker mode or speaking is enough. Example: with the interpreter
     * enabled, speaker mode on, speaking off and nothing else started, this returns true while
     * isMyAIInterpretationStarted returns false.
     */
    override fun isMeetingAiInterpretationStarted(): Boolean {
        val meetingStarted = settings.isMeetingInterpreterEnabled(currentConfInfo) ||
                settings.isAiInterpretationStarted(currentConfInfo)
        val speakerStarted =
            settings.isInterpreterEnabled(currentConfInfo) &&
                    (settings.isSpeakerModeOn(currentConfInfo) || settings.isSpeakingOn(
                        currentConfInfo
                    ))
        val result = meetingStarted || speakerStarted
        ZmLog.e(TAG, "[isMeetingAiInterpretationStarted] result:$result")
        return result
    }

    override fun syncAiInterpretationStatus() {
        ZmLog.e(TAG, "[syncStatus]")
        refreshDualModeState()
    }

    /**
     * Posts a plain text tip under TIP_MEETING_AI_INTERPRETER_CHANGED, at the bottom unless
     * another position is given.
     */
    private fun showInterpreterTip(
        content: String,
        position: MeetingTipsPosition = MeetingTipsPosition.BOTTOM
    ) {
        ZmLog.e(TAG, "[showAiInterpreterTip] content:$content")
        val tips = TipModels.TipContent(
            tipId = MeetingTipsID.TIP_MEETING_AI_INTERPRETER_CHANGED,
            tip = content,
            position = position
        )
        ApiProvider.getEventBus().post(mainScope, MeetingTipEvents.ShowTip(tips))
    }

    /**
     * The leading action reports a click followed by a close for the same toast, and showing the
     * tip reports it as shown.
     */
    private fun buildErrorToast(toast: ConfAppProtos.ZmZpnsToastProto): TipModels.ActionTip {
        return TipModels.ActionTip(
            MeetingTipsID.TIP_MEETING_AI_INTERPRETER_ERROR,
            toast.description,
            AvatarModel(null, null, null, null, null, R.drawable.ic_add_contact_info),
            null,
            toast.title,
            MeetingTipsPosition.TOP,
            leadingAction = { handleToastAction(toast) },
            onTipShown = { presentToast(toast) }
        )
    }

    private fun presentToast(toast: ConfAppProtos.ZmZpnsToastProto) {
        ZmMeetingSDKMgr.getInstance().settings.reporter.onShown(toast)
    }

    private fun handleToastAction(toast: ConfAppProtos.ZmZpnsToastProto) {
        ZmMeetingSDKMgr.getInstance().settings.reporter.onClicked(toast)
        ZmMeetingSDKMgr.getInstance().settings.reporter.onClosed(toast)
    }

    /**
     * Notifies listeners only on an actual change, so repeated Active statuses produce a single
     * callback.
     */
    private fun setStarted(value: Boolean) {
        if (interpreterStarted != value) {
            interpreterStarted = value
            listeners.forEach {
                it.onStatusChanged(value)
            }
        }
    }

    /**
     * Actions 0 and 1 hide the feedback entry before passing the action to notification. Action 2
     * is passed on without hiding, and any other value is ignored.
     */
    private suspend fun dispatchAction(action: Int) {
        when (action) {
            0 -> {
                di.feedbackController.hide()
                notification.handleAction(action)
            }

            1 -> {
                di.feedbackController.hide()
                notification.handleAction(action)
            }

            2 -> {
                notification.handleAction(action)
            }
        }
    }

    // changeType: 0 start, 1 stop, 2 speaker mode start, 3 speaker mode stop
    private fun handleDualModeChange(changeType: Int, currentState: AiInterpreterDualModeState) {
        // The tip is posted only when the refreshed state reports the matching flag as true for a
        // start and false for a stop: isInterpreterOn for types 0 and 1, isSpeakerModeOn for types
        // 2 and 3. Unknown types do nothing.
        when (changeType) {
            0 -> {
                if (currentState.isInterpreterOn) {
                    val tips = ctx?.getString(R.string.zm_ai_interpreter_on_tips_1127445)
                    tips?.let { showInterpreterTip(it) }
                }
            }

            1 -> {
                if (currentState.isInterpreterOn.not()) {
                    val tips = ctx?.getString(R.string.zm_ai_interpreter_off_tips_1127445)
                    tips?.let { showInterpreterTip(it) }
                }
            }

            2 -> {
                if (currentState.isSpeakerModeOn) {
                    val tips = ctx?.getString(R.string.zm_ai_interpreter_on_tips_1127445)
                    tips?.let { showInterpreterTip(it) }
                }
            }

            3 -> {
                if (currentState.isSpeakerModeOn.not()) {
                    val tips = ctx?.getString(R.string.zm_ai_interpreter_off_tips_1127445)
                    tips?.let { showInterpreterTip(it) }
                }
            }
        }
    }

    /**
     * Rebuilds the dual-mode state from settings, stores it in uiState and returns it. Listeners
     * hear onDualModeChanged only when isOn differs from the state read before the store. For
     * example, a change from false to true notifies once with true, and a second refresh that
     * stays true notifies no one.
     */
    private fun refreshDualModeState(): AiInterpreterDualModeState {
        val previousState = getUiStateFlow().value
        // This local shadows the interpreterStarted field, which this method leaves unchanged.
        val interpreterStarted = settings.isAiInterpretationStarted(currentConfInfo)
        val speakerModeOn = settings.isSpeakerAvailable(currentConfInfo)
        val speakingOn =
            settings.isInterpreterEnabled(currentConfInfo) && settings.isSpeakingOn(currentConfInfo)
        val mtgInterpreterOn = settings.isMeetingInterpreterAvailable(currentConfInfo)
        val dualModeAvailable = AiInterpreterConfig.isDualModeSupported()
        // Arguments are positional: speakingOn goes second and speakerModeOn third.
        val newState = AiInterpreterDualModeState(
            interpreterStarted,
            speakingOn,
            speakerModeOn,
            mtgInterpreterOn,
            dualModeAvailable
        )
        ZmLog.e(TAG, "[refreshDualModeState] previousState:$previousState, newState:$newState")
        uiState.setDualModeState(newState)
        if (previousState.isOn != newState.isOn) {
            listeners.forEach {
                it.onDualModeChanged(newState.isOn)
            }
        }
        return newState
    }

    override fun getUiStateFlow(): StateFlow<AiInterpreterDualModeState> {
        return uiState.dualModeStateFlow
    }

    /**
     * Unobserves the sink before tearing anything down, then cancels the event subscription.
     * setStarted(false) runs before the listeners are cleared, so a started state still reaches
     * them as a final false.
     */
    fun release() {
        ZmLog.e(TAG, "[release]")
        ZmMeetingSDKMgr.getSinkRegistry().interpreter.unobserve(aiInterpreterSink)
        collectJob?.cancel()
        collectJob = null
        setStarted(false)
        listeners.clear()
    }
}
