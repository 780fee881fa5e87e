// Stands in for a missing part of the meeting SDK: the settings (and their profile) of a screen capture session.
package us.zoom.proguard

enum class CaptureProfile { DEFAULT }

data class CaptureSettings(
    val profile: CaptureProfile = CaptureProfile.DEFAULT,
    val configName: String = "ScreenCapture"
) {
    // Whether the meeting lets its attendees capture the screen; no host forbids it here.
    fun isCaptureAllowed(): Boolean = true

    companion object {
        val instance = CaptureSettings()
    }
}
