// Stands in for a missing part of the meeting SDK: the meeting-language lock of a webinar's captions, kept in memory by
// meeting instance.
package us.zoom.proguard

object CaptionLanguageSettings {
    private val locked = mutableMapOf<Int, Boolean>()

    @JvmStatic fun isUpdateMeetingLanguageEnabled() = false
    @JvmStatic fun isMeetingLanguageLocked(confNo: Int) = locked[confNo] ?: false
    @JvmStatic fun setMeetingLanguageLocked(confNo: Int, lock: Boolean) {
        locked[confNo] = lock
    }
    private val speakingLanguages = mutableMapOf<Int, Int>()

    // Without the engine no language is identified, so the status has no text and stays hidden.
    @JvmStatic fun shouldHideLidStatus() = getLidStatusText() == null
    @JvmStatic fun getLidStatusText(): String? = null
    @JvmStatic fun isSupportedLanguage(language: Int) = language >= 0
    @JvmStatic fun getSpeakingLanguage(confInstType: Int) = speakingLanguages[confInstType] ?: 0
    @JvmStatic fun setSpeakingLanguage(confInstType: Int, language: Int) {
        speakingLanguages[confInstType] = language
    }
    @JvmStatic fun getLanguageName(confInstType: Int, language: Int): String =
        "" // the engine holds the names of its languages
}
