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

    // The host's own gallery order is off; the meeting number and the host's menu show.
    fun isGalleryOrderEnabled(): Boolean = false

    fun isMeetingNumberShown(): Boolean = true

    fun isMyMeetingMenuDisabled(): Boolean = false

    // The current meeting instance (the main one, 1, without the engine) and the share kind of it.
    @JvmStatic fun getCurrentConfInstType(): Int = 1
    @JvmStatic fun getShareType(): ShareType = ShareTypeMapper.fromValue(getCurrentConfInstType())
}
