// Stands in for a missing part of the meeting SDK: the captions' API that the caption pages call. ZmCaptionApi implements
// it over the engine; the calls the pages make under other names lead to the same members.
package us.zoom.proguard

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

interface CaptionApi {
    suspend fun getTranscriptionCount(): Int
    suspend fun getTranscriptionMessages(startIndex: Int, endIndex: Int): List<CaptionMessage>
    fun isLocalCaptionDisabled(): Boolean
    fun getCaptionState(): CaptionUiState
    fun getCaptionUiState(): CaptionToolbarState
    fun openCaptionDetail()
    fun setCaptionsEnabled(bEnable: Boolean, withTranslation: Boolean)
    fun getParticipantSpeakingLanguageName(userId: Long): String
    fun getParticipantSpeakingLanguage(userId: Long): Int
    fun setParticipantSpeakingLanguage(userId: Long, languageId: Int): Boolean
    fun setShowBothCaptions(showBoth: Boolean)
    fun requestCloseCaptionDetail()
    fun openCaptionSettings()
    fun getCaptionBridge(): CaptionBridge
    fun clearSpeakingLanguage()
    fun dismissSpeakingLanguagePopup()
    fun dismissTranslationPopup()
    fun toggleCaptionPanel()
    fun onCaptionButtonClicked()
    fun setTranslationEnabled(enabled: Boolean): Boolean
    fun setAutoTranslate(enabled: Boolean): Boolean
    fun setCaptionLanguage(language: Int)
    fun applySpeakingLanguage(language: Int)
    fun applyDefaultLanguage()
    fun selectCaptionLanguage(language: Int)
    fun suppressLanguageDialog()
    fun isValidLanguageId(languageId: Int): Boolean
    fun getLanguageName(languageId: Int): String
    fun getAvailableTranslationLanguages(): IntArray
    fun canManageCaptions(): Boolean
    fun isCaptionPolicyEnabled(): Boolean
    fun isSpeakingLanguageSet(): Boolean
    fun isTranslationOn(): Boolean
    fun getSelectableLanguages(): IntArray
    fun getAsrLanguages(): IntArray
    fun getTranscriptionMode(): Int
    fun getTranscriptLimit(): Int
    fun setAsrLanguage(language: Int)
    fun isCoHost(): Boolean
    fun isHost(): Boolean
    fun isASRLanguageSwitchEnabled(): Boolean
    fun isCaptionsDisabled(): Boolean
    fun canRequestCaptions(): Boolean
    fun isTranscriptVisible(): Boolean
    fun canShowTranslation(): Boolean
    fun canEnableTranslation(): Boolean
    fun requestClosePopup()
    fun getSpeakingLanguageId(): Int
    fun getCaptionLanguageId(): Int

    // The caption settings page.
    fun enableOriginalAndTranslation(enable: Boolean) = setShowBothCaptions(enable)
    fun enableTranslation() {
        setTranslationEnabled(true)
    }
    fun saveLanguageSelection() = applyDefaultLanguage()
    fun getCaptionSettingState(): CaptionUiState2 = CaptionUiState2(
        captionsOn = !isCaptionsDisabled(),
        translationOn = isTranslationOn(),
        showOriginalAndTranslated = captionConfig.showOriginalAndTranslated,
        speakingLanguage = getLanguageName(getSpeakingLanguageId()),
        captionLanguage = getLanguageName(getCaptionLanguageId()),
        canManageCaptions = canManageCaptions(),
    )
    fun isCaptionSettingLocked(): Boolean = isCaptionLanguageLocked()

    // Navigation between the caption pages of the caption host.
    fun navigateBack() = AppFacade.navigator().navigateBack()
    fun closePage() = AppFacade.navigator().closePage()
    fun closeCaptionPage() = closePage()
    fun returnToSettings() = openCaptionSettings()
    fun navigateToDetail() = openCaptionDetail()
    fun closeDetailPanel() = requestCloseCaptionDetail()
    fun navigateToParticipant() = navigateBack()
    fun navigateToLidSpeaking() = navigateBack()
    fun navigateToCaption() = navigateBack()
    fun navigateToLanguageList() = navigateBack()

    // The caption detail panel and the live and full transcripts.
    fun messageCache(): CaptionBridge = getCaptionBridge()
    val captionConfig: CaptionConfig
        get() = CaptionConfig(!isCaptionsDisabled(), isTranslationOn(), CaptionSettings.isShowingBothCaptions())
    fun config(): CaptionConfig = captionConfig
    fun isOpen(): Boolean = getCaptionUiState().captionDetailOpen
    suspend fun getMessages(startIndex: Int, endIndex: Int): List<CaptionMessage> =
        getTranscriptionMessages(startIndex, endIndex)
    suspend fun getMessageCount(): Int = getTranscriptionCount()

    // The host's caption settings.
    fun updateAllowCaptions(allow: Boolean): Boolean = CaptionSettings.setCaptionsAllowed(allow)
    fun isCaptionsAllowed(): Boolean = CaptionSettings.isCaptionsAllowed()
    fun setCaptionLanguageLocked(locked: Boolean): Boolean = CaptionSettings.setLocked(locked)
    fun isCaptionLanguageLocked(): Boolean = CaptionSettings.isLocked()
    fun isSpeakingLanguageLocked(): Boolean =
        CaptionSettings.isSpeakingLanguageLocked(ZmMeetingSDKMgr.getSession().conf.getCurrentParticipant())
    fun isHideSettingsButtonVisible(): Boolean = isHost()
    fun isCCSettingsButtonVisible(): Boolean = canManageCaptions()

    // The language lists and their choices.
    fun getAvailableLanguageIds(): IntArray = getSelectableLanguages()
    fun getAvailableSpeakingLanguages(): IntArray = getAsrLanguages()
    fun isLanguageAvailable(languageId: Int): Boolean = isValidLanguageId(languageId)
    fun getPrimaryLanguageId(): Int = getSpeakingLanguageId()
    fun getSecondaryLanguageId(): Int = CaptionSettings.getSecondaryLanguageId()
    fun getTranslationLanguageId(): Int = getCaptionLanguageId()
    fun setSpeakingLanguage(languageId: Int) = applySpeakingLanguage(languageId)
    fun setTranslationLanguage(languageId: Int) = setCaptionLanguage(languageId)
    fun applyCaptionSettings() = applyDefaultLanguage()
    fun setPrimaryLanguage(languageId: Int) = applySpeakingLanguage(languageId)
    fun setSecondaryLanguage(languageId: Int) = selectCaptionLanguage(languageId)
    // The engine reloads its language lists here; without it they do not change.
    fun refreshLanguages() {}
    fun getParticipantLanguageId(userId: Long): Int = getParticipantSpeakingLanguage(userId)
    fun setParticipantLanguage(userId: Long, languageId: Int): Boolean = setParticipantSpeakingLanguage(userId, languageId)
}
