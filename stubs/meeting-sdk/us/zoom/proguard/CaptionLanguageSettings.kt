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
}
