// Stands in for a missing part of the meeting SDK: whether the audio engine offers its processing settings, focus mode
// and enhanced multi-share; without the engine it offers none.
package us.zoom.proguard

object AudioSettingsHelper {
    @JvmStatic fun isAudioSettingApiAvailable() = false
    @JvmStatic fun canShowFocusMode() = false
    @JvmStatic fun canShowEnhanceMultishareMode() = false
    @JvmStatic fun onStartFocusMode() {}
}
