// Stands in for a missing part of the meeting SDK: the setting that the video handler turns on to start this user's video and off to stop it,
// and whether a meeting instance is in focus mode, which the engine decides.
package us.zoom.proguard

object FocusModeSettings {
    private var enabled = false

    fun enable(enable: Boolean) {
        enabled = enable
    }

    fun isEnabled(): Boolean = enabled

    @JvmStatic fun isFocusModeOn(confNo: Int) = false
}
