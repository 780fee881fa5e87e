/*
 * Implements CaptionApi by reading caption status and settings for the current participant,
 * changing them through CaptionSettings, and turning UI requests into events posted on the event
 * bus in the main scope. Nearly every call first resolves the current participant from the meeting
 * session, so results follow whichever participant the session reports at that moment. Stored
 * caption messages are read by index on the IO dispatcher and converted to CaptionMessage values,
 * with the speaker name and avatar resolved on the way; a message whose speaker cannot be named is
 * dropped. The language dialog is gated by a saved preference and by a caption-language-changed
 * flag on the host meeting, which suppressLanguageDialog and setAsrLanguage set. One CaptionStore
 * is created lazily for the caption bridge, and a state flow keeps the last state pushed by
 * updateCaptionState.
 */
package us.zoom.component.businessline.meeting.feature.captions

import android.content.Context

import com.belrozo.videobox.confapp.ConfAppProtos

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.component.businessline.meeting.events.ZmMeetingPopupEvent
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.AvatarCache
import us.zoom.proguard.CaptionApi
import us.zoom.proguard.CaptionBridge
import us.zoom.proguard.CaptionLanguageOption
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.CaptionSettings
import us.zoom.proguard.CaptionStatus
import us.zoom.proguard.CaptionStore
import us.zoom.proguard.CaptionToolbarState
import us.zoom.proguard.CaptionUiState
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.HostRole
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MeetingTypeHelper
import us.zoom.proguard.RequestDialogData
import us.zoom.proguard.ResourceUtils
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.TranslationDialogData
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * appCtx supplies strings for dialogs and names, mainScope is the scope passed to every event
 * post, and eventBus carries the show, hide, toggle and dismiss events that drive the caption UI.
 */
class ZmCaptionApi(
    private val appCtx: Context,
    private val mainScope: CoroutineScope,
    private val eventBus: EventBus2,
) : CaptionApi {

    /**
     * The store is created on the first getCaptionBridge call and reused after that; Kotlin's
     * default lazy is synchronized, so concurrent first calls still create only one CaptionStore.
     */
    private val captionBridgeLazy = lazy { createCaptionStoreInstance() }

    /**
     * Starts at the default state and is written only by updateCaptionState; getCaptionState
     * builds a fresh state instead of reading this flow.
     */
    private val captionState = MutableStateFlow(CaptionUiState.defaultState())

    companion object {

        private const val TAG = "ZmCaptionApi"
    }


    /**
     * Reads the stored message count directly, and that same count bounds the range in
     * getTranscriptionMessages.
     */
    override suspend fun getTranscriptionCount(): Int {
        return CaptionSettings.getCount()
    }

    /**
     * Returns messages in the half-open range [startIndex, endIndex), clamped to what
     * CaptionSettings holds, and reads them on the IO dispatcher. For example, with 10 stored
     * messages, a request for -3..15 reads indices 0 through 9. Any other exception is logged and
     * yields an empty list; cancellation is rethrown.
     */
    override suspend fun getTranscriptionMessages(startIndex: Int, endIndex: Int): List<CaptionMessage> {
        try {
            return withContext(Dispatchers.IO) {
                val result = mutableListOf<CaptionMessage>()
                // The count is read once per call, so messages stored while the loop runs are not
                // returned by this call.
                val total = CaptionSettings.getCount()
                val safeStart = maxOf(0, startIndex)
                val safeEnd = minOf(total, endIndex)
                // An empty or inverted range returns early, for example a start of 12 with 10
                // stored messages gives 12 >= 10.
                if (safeStart >= safeEnd) {
                    return@withContext emptyList()
                }
                for (i in safeStart until safeEnd) {
                    val msg = CaptionSettings.getMessageAt(i)
                    // Null entries and messages that fail conversion are skipped, so the list can
                    // be shorter than the requested range.
                    msg?.toTranscriptionMessage()?.let { result.add(it) }
                }
                result
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ZmLog.logError(TAG, "Error getting transcription messages from $startIndex to $endIndex", e)
            return emptyList()
        }
    }

    override fun isLocalCaptionDisabled(): Boolean {
        return false
    }

    override fun getCaptionState(): CaptionUiState {
        return buildCaptionState()
    }

    override fun getCaptionUiState(): CaptionToolbarState {
        // When captions are unavailable, only the default state with the caption switch hidden is
        // returned. Otherwise each option's enabled flag mirrors its has flag, the ASR and
        // requested fields are fixed to false, and speakingLanguageLocked also needs translation
        // to be enabled for this user.
        val s = CaptionStatus
        if (!s.isCaptionAvailable()) {
            return CaptionToolbarState.defaultState().copy(captionSwitchVisible = false)
        }
        return CaptionToolbarState(
            asrSwitchVisible = false,
            asrLanguageDisplay = false,
            hasSpeakingOption = s.hasSpeakingOption(),
            speakingOptionName = s.getSpeakingOptionName(),
            speakingOptionEnabled = s.hasSpeakingOption(),
            hasTranslationOption = s.isTranslationVisible(),
            translationOptionName = s.getTranslationOptionName(),
            translationOptionEnabled = s.isTranslationVisible(),
            hasLocalCaptionOption = s.hasLocalCaptionOption(),
            localCaptionOptionName = s.getLocalCaptionOptionName(appCtx),
            localCaptionOptionEnabled = s.hasLocalCaptionOption(),
            hasCaptionOption = s.hasCaptionOption(),
            captionOn = s.isCaptionOn(),
            captionOptionEnabled = s.hasCaptionOption(),
            captionOptionName = s.getCaptionOptionName(),
            autoCaptionEnabled = s.isAutoCaptionEnabled(),
            translationEnabledForUser = s.isTranslationEnabledForUser(),
            speakingLanguageLocked = s.isTranslationEnabledForUser() &&
                CaptionSettings.isSpeakingLanguageLocked(getCurrentParticipant()),
            localCaptionEnabled = s.isLocalCaptionEnabled(),
            transcriptOn = s.isTranscriptOn(),
            transcriptVisible = s.isTranscriptVisible(),
            translationSupported = s.isTranslationSupported(),
            captionRequested = false,
            translationRequested = false,
            languageLocked = CaptionSettings.isLocked(),
            isWebinar = MeetingTypeHelper.isWebinar(),
            fullTranscriptEnabled = s.isFullTranscriptEnabled(),
            asrLanguageSwitchEnabled = s.isAsrLanguageSwitchEnabled(),
            captionServiceReady = s.isCaptionServiceReady(),
            captionDetailOpen = s.isCaptionDetailOpen(),
            asrLanguageIds = s.getAsrLanguageIds(),
            captionIconVisible = s.isCaptionIconVisible(),
        )
    }

    override fun openCaptionDetail() {
        ZmLog.logInfo(TAG, "navigateToDetailUI")
        // This only posts a SHOW event; the detail screen appears through whatever receives the
        // event.
        eventBus.post(mainScope, ZmFeatureDisplayEvent.CaptionDetail(ZmFeatureDisplayEvent.Action.SHOW))
    }

    /**
     * withTranslation is used only when enabling; disabling ignores it.
     */
    override fun setCaptionsEnabled(bEnable: Boolean, withTranslation: Boolean) {
        if (bEnable) {
            CaptionSettings.setCaptionsEnabled(getCurrentParticipant(), withTranslation)
        } else {
            CaptionSettings.disableCaptions(getCurrentParticipant())
        }
    }

    /**
     * Returns an empty string on any exception, including a failed session or user lookup.
     */
    override fun getParticipantSpeakingLanguageName(userId: Long): String {
        try {
            val mainInstType = getCurrentParticipant()
            val userInfo =
                ZmMeetingSDKMgr.getSession().userService.getUserInfo(mainInstType, userId, 0L)
            return CaptionStatus.getLanguageNameOf(userInfo)
        } catch (e: Exception) {
            ZmLog.logError(TAG, "Error in getParticipantSpeakingLanguageString", e)
            return ""
        }
    }

    /**
     * Returns -1 on any exception, the same value other methods here use for no language.
     */
    override fun getParticipantSpeakingLanguage(userId: Long): Int {
        try {
            val mainInstType = getCurrentParticipant()
            ZmMeetingSDKMgr.getSession()
            val userInfo =
                ZmMeetingSDKMgr.getSession().userService.getUserInfo(
                    mainInstType,
                    userId,
                    0L,
                )
            val speaking = CaptionStatus.getSpeakingLanguageId(userInfo)
            return speaking
        } catch (e: Exception) {
            ZmLog.logError(
                TAG,
                "Error in getParticipantSpeakingLanguage",
                e,
            )
            return -1
        }
    }

    /**
     * Returns false on any exception, so callers cannot tell a failed lookup from a rejected
     * change.
     */
    override fun setParticipantSpeakingLanguage(userId: Long, languageId: Int): Boolean {
        try {
            val mainInstType = getCurrentParticipant()
            val userInfo =
                ZmMeetingSDKMgr.getSession().userService.getUserInfo(mainInstType, userId, 0L)
            return CaptionStatus.setSpeakingLanguage(userInfo, languageId)
        } catch (e: Exception) {
            ZmLog.logError(TAG, "Error in setParticipantSpeakingLanguage", e)
            return false
        }
    }

    override fun setShowBothCaptions(showBoth: Boolean) {
        CaptionSettings.setShowBothCaptions(getCurrentParticipant(), showBoth)
    }

    override fun requestCloseCaptionDetail() {
        ZmLog.logInfo(TAG, "requestCloseCCDetailUI")
        eventBus.post(mainScope, ZmFeatureDisplayEvent.CaptionDetail(ZmFeatureDisplayEvent.Action.HIDE))
    }

    override fun openCaptionSettings() {
        ApiProvider.getHost().getFeature().getSettings().getCaptionPage().openCaptionSettings()
    }

    fun onCaptionsChanged() {
    }

    /**
     * buildCaptionState never throws, so a failure while building publishes the default state
     * rather than leaving the flow unchanged.
     */
    fun updateCaptionState() {
        val state = buildCaptionState()
        ZmLog.logInfo(TAG, "updateCaptionState: $state")
        captionState.value = state
    }

    override fun getCaptionBridge(): CaptionBridge {
        return captionBridgeLazy.value
    }

    override fun clearSpeakingLanguage() {
        CaptionSettings.clearSpeakingLanguage(getCurrentParticipant())
    }

    override fun dismissSpeakingLanguagePopup() {
        eventBus.post(
            mainScope,
            ZmMeetingPopupEvent.SpeakingLanguagePopup(ZmMeetingPopupEvent.Action.DISMISS),
        )
    }

    override fun dismissTranslationPopup() {
        eventBus.post(
            mainScope,
            ZmMeetingPopupEvent.Translation(ZmMeetingPopupEvent.Action.DISMISS),
        )
    }

    override fun toggleCaptionPanel() {
        eventBus.post(
            mainScope,
            ZmFeatureDisplayEvent.CaptionPanel(ZmFeatureDisplayEvent.Action.TOGGLE),
        )
    }

    /**
     * If the caption policy is on, a click either stops running captions or starts them, with or
     * without the translation dialog. If the policy is off, the click posts a request dialog when
     * captions can be requested, and otherwise does nothing.
     */
    override fun onCaptionButtonClicked() {
        val state = CaptionStatus
        if (state.isCaptionEnabled()) {
            // Running means translation is available and captions are not disabled for this
            // participant; in that case the button turns captions off.
            if (isCaptionsRunningNow()) {
                stopCaptions()
            } else {
                // The dialog is shown only when translation is supported, the caption language can
                // be selected, and neither the preference nor the language-changed flag suppresses
                // it. Otherwise captions are enabled at once without translation.
                if (state.isTranslationSupported() && state.canSelectCaptionLanguage() && shouldShowLanguageDialog()) {
                    eventBus.post(
                        mainScope, ZmMeetingDialogEvent.EnableTranslation(
                            ZmMeetingDialogEvent.Action.SHOW, buildTranslationDialog()
                        )
                    )
                } else CaptionSettings.setCaptionsEnabled(getCurrentParticipant(), false)
                // This runs after either choice, so captions become visible and the display
                // toggles even while the translation dialog is still open.
                CaptionSettings.setCaptionsVisible(getCurrentParticipant(), true)
                eventBus.post(
                    mainScope,
                    ZmFeatureDisplayEvent.Captions(ZmFeatureDisplayEvent.Action.TOGGLE),
                )
            }
        } else if (state.canRequestCaptions()) {
            eventBus.post(
                mainScope, ZmMeetingDialogEvent.RequestCaption(
                    ZmMeetingDialogEvent.Action.SHOW,
                    buildRequestDialog(),
                )
            )
        }
    }

    override fun setTranslationEnabled(enabled: Boolean): Boolean {
        return CaptionSettings.setTranslationEnabled(getCurrentParticipant(), enabled)
    }

    override fun setAutoTranslate(enabled: Boolean): Boolean {
        return CaptionSettings.setAutoTranslate(getCurrentParticipant(), enabled)
    }

    override fun setCaptionLanguage(language: Int) {
        CaptionSettings.setCaptionLanguage(getCurrentParticipant(), language)
    }

    override fun applySpeakingLanguage(language: Int) {
        CaptionSettings.selectSpeakingLanguage(getCurrentParticipant(), language)
        // The host meeting's speakingLanguageApplied flag is set after the selection, whatever the
        // selection returned.
        ApiProvider.getHost().getMeeting().caption.speakingLanguageApplied = true
    }

    /**
     * Does nothing without a caption option. It returns early after posting the dialog, so the
     * language is left unchanged until the dialog is answered.
     */
    override fun applyDefaultLanguage() {
        if (CaptionStatus.hasCaptionOption()) {
            if (shouldShowLanguageDialog()) {
                eventBus.post(
                    mainScope,
                    ZmMeetingDialogEvent.EnableTranslation(
                        ZmMeetingDialogEvent.Action.SHOW,
                        buildTranslationDialog(),
                    ),
                )
                return
            }
            // With captions on, lang is -1, the caption language is cleared and applyDefault is
            // skipped. With captions off and a stored caption language of 5, language 5 is set
            // again and applyDefault runs.
            val lang = if (CaptionStatus.isCaptionOn()) -1 else CaptionSettings.getCaptionLanguageId(getCurrentParticipant())
            val enableCaption = lang != -1
            CaptionSettings.setCaptionLanguage(getCurrentParticipant(), lang)
            if (enableCaption) {
                CaptionSettings.applyDefault()
            }
        }
    }

    /**
     * A participant who already has a speaking language gets a secondary language; otherwise the
     * choice becomes the speaking language. Either way, the languageSelected flag is set
     * afterward.
     */
    override fun selectCaptionLanguage(language: Int) {
        if (CaptionSettings.hasSpeakingLanguage(getCurrentParticipant())) {
            if (CaptionSettings.isLocked()) {
                // When locked, the notice also selects the speaking language before the secondary
                // language is set.
                notifySecondaryLanguageChanged(language)
            }
            CaptionSettings.setSecondaryLanguage(getCurrentParticipant(), language)
        } else {
            // The notice runs first and does nothing unless translation is enabled.
            notifySecondaryLanguageChanged(language)
            CaptionSettings.setSpeakingLanguage(getCurrentParticipant(), language)
        }
        ApiProvider.getHost().getMeeting().caption.languageSelected = true
    }

    override fun suppressLanguageDialog() {
        // The key must match the one read in shouldShowLanguageDialog, or the suppression would
        // have no effect.
        PreferenceUtil.saveBooleanValue("ZM_DONT_SHOW_SELECT_MY_CAPTION_LANG_DIALOG", true)
        ApiProvider.getHost().getMeeting().caption.languageDialogSuppressed = true
    }

    override fun isValidLanguageId(languageId: Int): Boolean {
        // Accepts ids 0 through 46; -1 and 47 are both rejected.
        return languageId > -1 && languageId < 47
    }

    override fun getLanguageName(languageId: Int): String {
        return CaptionSettings.getLanguageName(getCurrentParticipant(), languageId)
    }

    override fun getAvailableTranslationLanguages(): IntArray {
        return CaptionSettings.getAvailableTranslationLanguages(getCurrentParticipant())
    }

    override fun canManageCaptions(): Boolean {
        return HostRole.isHost()
    }

    override fun isCaptionPolicyEnabled(): Boolean {
        return CaptionStatus.isCaptionEnabled()
    }

    override fun isSpeakingLanguageSet(): Boolean {
        return CaptionSettings.isSpeakingLanguageSet()
    }

    override fun isTranslationOn(): Boolean {
        return CaptionSettings.isTranslationOn(getCurrentParticipant())
    }

    override fun getSelectableLanguages(): IntArray {
        // With the ASR switch enabled and available, or with it disabled, all languages for the
        // participant are returned. Only when it is enabled but unavailable is the list limited to
        // speaking languages.
        return if (this.isASRLanguageSwitchEnabled()) {
            if (CaptionSettings.isAsrSwitchAvailable()) {
                CaptionSettings.getLanguagesFor(getCurrentParticipant())
            } else CaptionSettings.getSpeakingLanguagesFor(getCurrentParticipant())
        } else {
            CaptionSettings.getLanguagesFor(getCurrentParticipant())
        }
    }

    override fun getAsrLanguages(): IntArray {
        return CaptionStatus.getAsrLanguages()
    }

    override fun getTranscriptionMode(): Int {
        return CaptionStatus.getTranscriptionMode()
    }

    override fun getTranscriptLimit(): Int {
        return CaptionStatus.getTranscriptLimit()
    }

    override fun setAsrLanguage(language: Int) {
        CaptionSettings.setAsrLanguage(getCurrentParticipant(), language)
        // Once this flag is true, shouldShowLanguageDialog returns false, so the language dialog
        // stays hidden.
        ApiProvider.getHost().getMeeting().caption.captionLanguageChanged = true
    }

    override fun isCoHost(): Boolean {
        return HostRole.isCoHost()
    }

    override fun isHost(): Boolean {
        return HostRole.isHost()
    }

    override fun isASRLanguageSwitchEnabled(): Boolean {
        return CaptionStatus.isAsrLanguageSwitchEnabled()
    }

    override fun isCaptionsDisabled(): Boolean {
        return CaptionSettings.isCaptionsDisabled(getCurrentParticipant())
    }

    override fun canRequestCaptions(): Boolean {
        return CaptionStatus.canRequestCaptions()
    }

    override fun isTranscriptVisible(): Boolean {
        return CaptionStatus.isTranscriptVisible()
    }

    override fun canShowTranslation(): Boolean {
        return CaptionStatus.canShowTranslation()
    }

    override fun canEnableTranslation(): Boolean {
        // Returns false while translation is already enabled, so enabling is offered only when it
        // would change something.
        if (CaptionSettings.isTranslationEnabled()) {
            return false
        }
        return CaptionStatus.canShowTranslation()
    }

    override fun requestClosePopup() {
        ZmLog.logInfo(TAG, "requestCloseSetParticipantSpeakingLanguagePopUp: ")
        eventBus.post(
            mainScope,
            ZmMeetingPopupEvent.UserInfoPopupEvent(
                ZmMeetingPopupEvent.Action.DISMISS,
                null,
            ),
        )
    }

    /**
     * Any exception from the status or settings calls yields the default state, so callers never
     * get an exception from here.
     */
    private fun buildCaptionState(): CaptionUiState {
        try {
            val translationSupported = isCaptionsRunningNow()
            val captionsEnabled = CaptionStatus.isCaptionOn()
            val translationAvailable = CaptionSettings.isTranslationAvailable()

            // The speaking option holds the participant's speaking language id and the option
            // name, with an empty second field, and is never preselected.
            val primaryOption = if (CaptionStatus.hasSpeakingOption()) {
                val id = CaptionSettings.getSpeakingLanguageId(getCurrentParticipant())
                val name = CaptionStatus.getSpeakingOptionName()
                CaptionLanguageOption(id, "", name, isSelected = false)
            } else {
                null
            }

            // A caption option is built only while captions are on and a caption option is
            // offered; otherwise it is null.
            val secondaryOption = if (
                CaptionStatus.hasCaptionOption() &&
                captionsEnabled
            ) {
                val id = CaptionSettings.getCaptionLanguageId(getCurrentParticipant())
                val name = CaptionStatus.getCaptionOptionName()
                CaptionLanguageOption(id, "", name, isSelected = false)
            } else {
                null
            }

            val autoTranscribeEnabled = CaptionStatus.isAutoCaptionEnabled()
            val translationEnabledForMe = CaptionStatus.isTranslationEnabledForUser()
            val speakingIdentified = translationEnabledForMe && CaptionSettings.isSpeakingLanguageLocked(getCurrentParticipant())
            val showBothCaptions = CaptionStatus.isCaptionEnabled()
            val optionsVisible = CaptionStatus.canRequestCaptions()
            // The service counts as ready as soon as either a speaking option or a caption option
            // exists.
            val captionServiceReady = CaptionStatus.hasSpeakingOption() || CaptionStatus.hasCaptionOption()
            val localTranscriptionEnabled = CaptionStatus.isLocalCaptionEnabled()

            return CaptionUiState(
                canTranslate = translationSupported,
                hasSpeakingOption = captionsEnabled,
                localTranscription = translationAvailable,
                speakingLanguageOption = primaryOption,
                captionLanguageOption = secondaryOption,
                isAutoTranscriptionEnabled = autoTranscribeEnabled,
                isSpeakingIdentifiedByMe = speakingIdentified,
                showBothCaptions = showBothCaptions,
                translationControlsVisible = optionsVisible,
                isCaptionServiceReady = captionServiceReady,
                localTranscriptionDisabled = localTranscriptionEnabled,
            )
        } catch (e: Exception) {
            ZmLog.logError(TAG, "Error building caption state", e)
            return CaptionUiState.defaultState()
        }
    }

    private fun createCaptionStoreInstance(): CaptionStore {
        return CaptionStore()
    }

    /**
     * The participant is fetched from the session on every call rather than cached, so each call
     * sees the session's current value.
     */
    private fun getCurrentParticipant(): ConfInstInfo {
        return ZmMeetingSDKMgr.getSession().conf.getCurrentParticipant()
    }

    /**
     * Chooses the webinar or the meeting message by meeting type; the dialog is always built
     * visible and not dimmed.
     */
    private fun buildRequestDialog(): RequestDialogData {
        val isWebinar = MeetingTypeHelper.isWebinar()
        val title = appCtx.getString(R.string.zm_dlg_request_cation_title_561470)
        val message = appCtx.getString(
            if (isWebinar) R.string.zm_dlg_request_cation_webinar_msg_561470
            else R.string.zm_dlg_request_cation_meeting_msg_561470
        )
        val positiveText = appCtx.getString(R.string.zm_btn_send)
        val negativeText = appCtx.getString(R.string.zm_btn_cancel)
        return RequestDialogData(
            visible = true,
            title = title,
            message = message,
            positiveButton = positiveText,
            negativeButton = negativeText,
            isDimmed = false
        )
    }

    /**
     * The message is formatted with the participant's current speaking language name, read when
     * the dialog is built.
     */
    private fun buildTranslationDialog(): TranslationDialogData {
        val title = appCtx.getString(R.string.zm_caption_enable_translation_title_940554)
        val message = appCtx.getString(
            R.string.zm_caption_enable_translation_msg_940554,
            CaptionSettings.getSpeakingLanguageName(getCurrentParticipant())
        )
        val selectLangText =
            appCtx.getString(R.string.zm_caption_enable_translation_select_my_caption_language_940554)
        val saveText = appCtx.getString(R.string.zm_btn_save)
        return TranslationDialogData(
            visible = true,
            title = title,
            message = message,
            selectMyCaptionLanguage = selectLangText,
            save = saveText
        )
    }

    /**
     * True only when the preference has not been saved as true and the host meeting's
     * captionLanguageChanged flag is false.
     */
    private fun shouldShowLanguageDialog(): Boolean {
        return !PreferenceUtil.readBooleanValue(
            "ZM_DONT_SHOW_SELECT_MY_CAPTION_LANG_DIALOG",
            false
        ) &&
            !ApiProvider.getHost()
                .getMeeting().caption.captionLanguageChanged
    }

    /**
     * Shared by onCaptionButtonClicked and buildCaptionState, so both use the same rule for
     * whether captions are running.
     */
    private fun isCaptionsRunningNow(): Boolean {
        return CaptionSettings.isTranslationAvailable() && !CaptionSettings.isCaptionsDisabled(getCurrentParticipant())
    }

    override fun getSpeakingLanguageId(): Int {
        return CaptionSettings.getSpeakingLanguageId(getCurrentParticipant())
    }

    override fun getCaptionLanguageId(): Int {
        return CaptionSettings.getCaptionLanguageId(getCurrentParticipant())
    }

    /**
     * Returns false without doing anything when translation is not enabled. Otherwise it selects
     * the language as the speaking language, shows a toast naming it, and returns true.
     */
    fun notifySecondaryLanguageChanged(selectLanguageID: Int): Boolean {
        if (!CaptionSettings.isTranslationEnabled()) {
            return false
        }
        CaptionSettings.selectSpeakingLanguage(getCurrentParticipant(), selectLanguageID)
        val languageName =
            CaptionSettings.getLanguageName(getCurrentParticipant(), selectLanguageID)
        ToastUtils.showToast(
            ResourceUtils.getString(R.string.zm_secondary_speaking_language_changed_tips_1200852,
                   languageName),
            1,
        )
        return true
    }

    /**
     * Reverses the enable path: it disables captions, hides them, then posts HIDE so the display
     * matches the settings.
     */
    fun stopCaptions() {
        CaptionSettings.disableCaptions(getCurrentParticipant())
        CaptionSettings.setCaptionsVisible(getCurrentParticipant(), false)
        eventBus.post(
            mainScope,
            ZmFeatureDisplayEvent.Captions(ZmFeatureDisplayEvent.Action.HIDE),
        )
    }

    private fun ConfAppProtos.CCMessage.toTranscriptionMessage(): CaptionMessage? {
        // Returns null when the speaker name cannot be found or any step throws;
        // getTranscriptionMessages then skips the message.
        return try {
            // 获取发言者名称
            val speakerName = getSpeakerName(this) ?: return null

            // 获取头像路径
            val headPath = getAvatarPath(this)

            // 判断是否需要显示翻译
            val needTranslation = this.language.toInt() != 400 &&
                this.language != this.audioLanguage &&
                this.language.toInt() != -1

            // needTranslation is true when language differs from audioLanguage and is neither 400
            // nor -1, for example language 3 with audio 5. In that case translatedMessage repeats
            // content. time is multiplied by 1000, so 12 becomes 12000.
            val result = CaptionMessage(
                id = this.id,
                message = this.content,
                speakerId = this.speakerId,
                speakerName = speakerName,
                timeStamp = this.time * 1000,
                messageLanguageId = this.language.toInt(),
                originalLanguageId = this.audioLanguage.toInt(),
                needTranslation = needTranslation,
                translatedMessage = if (needTranslation) this.content else null,
                avatarPath = headPath,
            )

            result
        } catch (e: Exception) {
            ZmLog.logError(TAG, "Error converting CCMessage to TranscriptionMessage for msgId=${this.id}", e)
            null
        }
    }

    /**
     * Returns null when the current participant cannot view avatars or when any lookup throws; a
     * missing avatar does not drop the message.
     */
    private fun getAvatarPath(ccMessage: ConfAppProtos.CCMessage): String? {
        try {
            if (!ZmMeetingSDKMgr.getSession().conf.meetingInfo.canViewAvatar(getCurrentParticipant())) {
                return null
            }

            val avatarResolver = ZmMeetingSDKMgr.getSession().avatarModule.avatarResolver
            // The resolver is queried with the message id. On a miss, the user info built from the
            // message is added to AvatarCache before the user service is asked for that user's
            // avatar path.
            val headPath = if (avatarResolver.hasAvatar(getCurrentParticipant(), ccMessage.id)) {
                avatarResolver.getAvatarPath(getCurrentParticipant(), ccMessage.id)
            } else {
                val userInfo = CaptionStatus.toUserInfo(ccMessage)
                AvatarCache.addAvatar(userInfo)
                ZmMeetingSDKMgr.getSession().userService.userAvatars.getAvatarPathForUser(userInfo)
            }

            return headPath
        } catch (e: Exception) {
            ZmLog.logError(TAG, "Error getting avatar path for msgId=${ccMessage.id}", e)
            return null
        }
    }

    /**
     * Returns null on any exception, which makes toTranscriptionMessage drop the message.
     */
    private fun getSpeakerName(ccMessage: ConfAppProtos.CCMessage): String? {
        try {
            val userInfo = CaptionStatus.toUserInfo(ccMessage)
            // Your own messages always use your own name, from appCtx, rather than a saved or
            // display name.
            if (CaptionStatus.isSelf(userInfo)) {
                return CaptionStatus.getSelfName(appCtx)
            } else {
                val savedName = CaptionStatus.getNameById(ccMessage.id)
                // 检查名称是否有效
                val validName = savedName?.takeIf { name -> name.isNotEmpty() }
                // A saved name that is null or empty falls back to the display name built from the
                // message's user info.
                return validName ?: CaptionStatus.getDisplayName(userInfo)
            }
        } catch (e: Exception) {
            ZmLog.logError(TAG, "Error getting speaker name for msgId=${ccMessage.id}, speakerId=${ccMessage.speakerId}", e)
            return null
        }
    }

}
