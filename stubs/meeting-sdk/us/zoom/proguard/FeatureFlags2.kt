// Stands in for a missing part of the meeting SDK: the meeting's feature flags and kind as the engine reports them;
// with no meeting engine behind it, a plain meeting with each flag off.
package us.zoom.proguard

object FeatureFlags2 {
    @JvmStatic
    fun isWebinar(): Boolean = false

    @JvmStatic
    fun isViewOnlyMeeting(): Boolean = false
    @JvmStatic fun isLimitedMode() = false
    @JvmStatic fun canShowVideoSettings() = false
    @JvmStatic fun canShowAudioSettings() = false
    @JvmStatic fun isSimuliveMeeting() = false
    @JvmStatic fun isSimulive() = false
    @JvmStatic fun isSimuliveInPracticeSession() = false
    @JvmStatic fun isInPersonalBO() = false
    @JvmStatic fun isRaiseHandSoundBlocked() = false
    @JvmStatic fun isChatSoundBlocked() = false
    @JvmStatic fun isMessageSoundBlocked() = false
    @JvmStatic fun isMuteOnEntryUnsupported() = false
    @JvmStatic fun appliesToPairedConf() = false
}
