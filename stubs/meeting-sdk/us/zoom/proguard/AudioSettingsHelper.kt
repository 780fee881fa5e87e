// Stands in for a missing part of the meeting SDK: whether the audio engine offers its processing settings.
package us.zoom.proguard

object AudioSettingsHelper {
    @JvmStatic fun isAudioSettingApiAvailable() = false
}
