// Stands in for a missing part of the meeting SDK: the kind of meeting the engine is in; with no engine, a plain meeting.
package us.zoom.proguard

object FeatureFlags2 {
    @JvmStatic fun isWebinar() = false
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
