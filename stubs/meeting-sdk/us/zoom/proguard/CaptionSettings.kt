// Stands in for a missing part of the meeting SDK: whether the meeting offers captions, which the engine decides (a plain
// meeting does), and the caption choices of this user, kept in memory. The engine's caption messages and language lists are absent.
package us.zoom.proguard

import com.belrozo.videobox.confapp.ConfAppProtos

object CaptionSettings {
    @JvmStatic fun isCaptionSettingsAvailable() = true
    @JvmStatic fun useNewCaptionsTitle() = false

    private var captionsEnabled = false
    private var captionsVisible = false
    private var showBothCaptions = false
    private var translationEnabled = false
    private var autoTranslate = false
    private var captionsAllowed = true
    private var locked = false
    private var speakingLanguage = -1
    private var captionLanguage = -1
    private var secondaryLanguage = -1
    private var asrLanguage = -1

    fun getCount(): Int = 0
    fun getMessageAt(index: Int): ConfAppProtos.CCMessage? = null
    fun getLanguageName(inst: ConfInstInfo, languageId: Int): String = ""
    fun getLanguagesFor(inst: ConfInstInfo): IntArray = IntArray(0)
    fun getSpeakingLanguagesFor(inst: ConfInstInfo): IntArray = IntArray(0)
    fun getAvailableTranslationLanguages(inst: ConfInstInfo): IntArray = IntArray(0)
    fun isAsrSwitchAvailable(): Boolean = false
    fun isTranslationAvailable(): Boolean = false
    fun isSpeakingLanguageLocked(inst: ConfInstInfo): Boolean = false
    fun applyDefault() {}

    fun setCaptionsEnabled(inst: ConfInstInfo, withTranslation: Boolean) {
        captionsEnabled = true
    }
    fun disableCaptions(inst: ConfInstInfo) {
        captionsEnabled = false
    }
    fun isCaptionsDisabled(inst: ConfInstInfo): Boolean = !captionsEnabled
    fun setCaptionsVisible(inst: ConfInstInfo, visible: Boolean) {
        captionsVisible = visible
    }
    fun setShowBothCaptions(inst: ConfInstInfo, showBoth: Boolean) {
        showBothCaptions = showBoth
    }
    fun isShowingBothCaptions(): Boolean = showBothCaptions
    fun setTranslationEnabled(inst: ConfInstInfo, enabled: Boolean): Boolean {
        translationEnabled = enabled
        return true
    }
    fun isTranslationEnabled(): Boolean = translationEnabled
    fun isTranslationOn(inst: ConfInstInfo): Boolean = translationEnabled
    fun setAutoTranslate(inst: ConfInstInfo, enabled: Boolean): Boolean {
        autoTranslate = enabled
        return true
    }
    fun setCaptionsAllowed(allowed: Boolean): Boolean {
        captionsAllowed = allowed
        return true
    }
    fun isCaptionsAllowed(): Boolean = captionsAllowed
    fun setLocked(lock: Boolean): Boolean {
        locked = lock
        return true
    }
    fun isLocked(): Boolean = locked

    fun setSpeakingLanguage(inst: ConfInstInfo, languageId: Int) {
        speakingLanguage = languageId
    }
    fun selectSpeakingLanguage(inst: ConfInstInfo, languageId: Int) = setSpeakingLanguage(inst, languageId)
    fun clearSpeakingLanguage(inst: ConfInstInfo) {
        speakingLanguage = -1
    }
    fun getSpeakingLanguageId(inst: ConfInstInfo): Int = speakingLanguage
    fun getSpeakingLanguageName(inst: ConfInstInfo): String = getLanguageName(inst, speakingLanguage)
    fun hasSpeakingLanguage(inst: ConfInstInfo): Boolean = speakingLanguage != -1
    fun isSpeakingLanguageSet(): Boolean = speakingLanguage != -1
    fun setCaptionLanguage(inst: ConfInstInfo, languageId: Int) {
        captionLanguage = languageId
    }
    fun getCaptionLanguageId(inst: ConfInstInfo): Int = captionLanguage
    fun setSecondaryLanguage(inst: ConfInstInfo, languageId: Int) {
        secondaryLanguage = languageId
    }
    fun getSecondaryLanguageId(): Int = secondaryLanguage
    fun setAsrLanguage(inst: ConfInstInfo, languageId: Int) {
        asrLanguage = languageId
    }
}
