// Stands in for a missing part of the meeting SDK: the engine's feature switches (the host's quiet unmute-video request,
// the meeting settings that its account settings give); with no engine every switch is off.
package us.zoom.proguard

object FeatureFlags {
    fun isEnabled(): Boolean = false

    class Config {
        fun isGooglePlayPushRequired(): Boolean = false
    }

    private val config = Config()

    @JvmStatic fun getConfig(): Config = config

    object Flags {
        fun isAudioSettingsEnabled() = false
        fun isEnableAllowAnnotation() = false
        fun isEnableShowAnnotatorName() = false
        fun isEnableMeetingControls() = false
        fun isEnablePortraitLighting() = false
        fun isEnableShowJoinLeaveTip() = false
        fun isEnableShowNoVideo() = false
        fun isEnableShowMyVideo() = false
        fun isEnableStopIncomingVideo() = false
        fun isEnableQaButton() = false
        fun isEnableWebinarReactions() = false
        fun isEnableFocusModeButton() = false
        fun isEnableEnhanceMultishareModeButton() = false
    }

    @JvmStatic fun getMeetingFlags() = Flags
    @JvmStatic fun current() = Flags
    @JvmStatic fun meetingSettings() = Flags
    @JvmStatic fun getSwitches() = Flags
    @JvmStatic fun isRecordToHostAccountEnabled() = false
}
