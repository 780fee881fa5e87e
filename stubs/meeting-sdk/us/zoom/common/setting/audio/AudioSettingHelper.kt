// Stands in for a missing part of the meeting SDK: its audio settings (no audio device engine, so no GUID mapping).
package us.zoom.common.setting.audio

class AudioSettingHelper private constructor() {
    fun getAndroidPartGuid(guid: String?): String? = null

    companion object {
        private val instance = AudioSettingHelper()

        @JvmStatic fun getInstance(): AudioSettingHelper = instance
    }
}
