// Stands in for a missing part of the meeting SDK: the caption and live-transcription state of the meeting engine, which is absent here: captions are off and nothing is being transcribed.
package us.zoom.proguard

import com.belrozo.videobox.confapp.ConfAppProtos

data class CaptionMultitaskUiState(
    val isCaptionSaveEnabled: Boolean = false,
    val isSettingsVisible: Boolean = false,
    val startIndex: Int = 0,
    val endIndex: Int = 0,
    val isSettingsRequested: Boolean = false,
    val isCaptionsHidden: Boolean = false,
)

data class CaptionSettingState(val primarySpeakingLanguage: String, val secondaryLanguage: String)

class CaptionsUseCase {
    fun enableCaptions() = ZmLog.i("CaptionsUseCase", "enableCaptions: no meeting engine")
    fun disableCaptions() = ZmLog.i("CaptionsUseCase", "disableCaptions: no meeting engine")
}

class LttRepository {
    fun isLttOn(): Boolean = false
    fun isLttPaused(): Boolean = false
    fun isLttMessageEnabled(): Boolean = false
}

class MeetingRepository {
    fun isMeetingReady(): Boolean = false
}

// A live-transcription message and how it changes the caption list.
class LttTextMessage(private val type: Int, private val message: ConfAppProtos.CCMessage?) {
    fun type(): Int = type
    fun message(): ConfAppProtos.CCMessage? = message
}

object ConfHelper {
    @JvmStatic fun isMeetingAttendee(): Boolean = false
}

object CaptionUtil {
    @JvmStatic fun getCaptionLanguageName(): String = ""
    @JvmStatic fun confirmCaptionLanguage() = ZmLog.i("CaptionUtil", "confirmCaptionLanguage: no meeting engine")
    @JvmStatic fun isTranslationOn(): Boolean = false
}

// Meeting languages are the engine's; without it none has a name, and the chosen one is only kept.
object LanguageUtil2 {
    private var speakingLanguage = -1

    @JvmStatic fun getLanguageName(language: Int): String = ""
    @JvmStatic fun setSpeakingLanguage(language: Int) {
        speakingLanguage = language
    }

    // The language settings need the meeting's languages, which only the engine knows.
    @JvmStatic fun canOpenSettings(): Boolean = false
    @JvmStatic fun showSettings(activity: android.app.Activity, containerId: Int) = ZmLog.i("LanguageUtil2", "showSettings: no meeting engine")
    @JvmStatic fun showSettingsForPhone() = ZmLog.i("LanguageUtil2", "showSettingsForPhone: no meeting engine")
}
