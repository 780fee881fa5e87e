// Stands in for a missing part of the meeting SDK: the meeting's feature switches that its account settings give.
// With no account settings from the engine every switch is off.
package us.zoom.proguard

object FeatureFlags {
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
    }

    @JvmStatic fun getMeetingFlags() = Flags
    @JvmStatic fun current() = Flags
    @JvmStatic fun meetingSettings() = Flags
}
