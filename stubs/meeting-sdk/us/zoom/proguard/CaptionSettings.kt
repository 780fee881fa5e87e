// Stands in for a missing part of the meeting SDK: whether the meeting offers captions, which the engine decides.
package us.zoom.proguard

object CaptionSettings {
    @JvmStatic fun isCaptionSettingsAvailable() = false
    @JvmStatic fun useNewCaptionsTitle() = false
}
