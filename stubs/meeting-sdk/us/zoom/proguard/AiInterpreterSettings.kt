// Stands in for a missing part of the meeting SDK: the engine's AI interpreter settings of a meeting. Without the
// engine nothing runs and nothing is offered: the support code is -1 (unknown), no tips, toasts, language or volume.
// It keeps in memory what a caller turns off.
package us.zoom.proguard

import com.belrozo.videobox.confapp.ConfAppProtos

class AiInterpreterSettings {
    class DataModel(private val balanceVolume: Float) {
        fun getBalanceVolume(): Float = balanceVolume
    }

    class Language(private val languageName: String) {
        fun getLanguageName(): String = languageName
    }

    var supportCode = -1
    var trialEndTips: String? = null
    var errorToast: ConfAppProtos.ZmZpnsToastProto? = null
    var unsupportedToast: ConfAppProtos.ZmZpnsToastProto? = null
    var dataModel: DataModel? = null
    var language: Language? = null
    var interpretationStarted = false
    var interpreterEnabled = false
    var speakingOn = false
    var speakerModeOn = false
    var meetingInterpreterEnabled = false
    val speakerModeUsers = mutableSetOf<Long>()

    fun getSupportCode(info: ConfInstInfo): Int = supportCode
    fun getTrialEndTips(info: ConfInstInfo): String? = trialEndTips
    fun getErrorToast(info: ConfInstInfo): ConfAppProtos.ZmZpnsToastProto? = errorToast
    fun getUnsupportedToast(info: ConfInstInfo): ConfAppProtos.ZmZpnsToastProto? = unsupportedToast
    fun getDataModel(info: ConfInstInfo): DataModel? = dataModel
    fun getInterpretationLanguage(info: ConfInstInfo): Language? = language
    fun shouldShowEntrance(info: ConfInstInfo): Boolean = supportCode >= 0
    fun isBetaTagShown(info: ConfInstInfo): Boolean = false
    fun isAiInterpretationStarted(info: ConfInstInfo): Boolean = interpretationStarted
    fun isInterpreterEnabled(info: ConfInstInfo): Boolean = interpreterEnabled
    fun isSpeakingOn(info: ConfInstInfo): Boolean = speakingOn
    fun isSpeakerModeOn(info: ConfInstInfo): Boolean = speakerModeOn
    fun isSpeakerAvailable(info: ConfInstInfo): Boolean = speakerModeOn
    fun isMeetingInterpreterEnabled(info: ConfInstInfo): Boolean = meetingInterpreterEnabled
    fun isMeetingInterpreterAvailable(info: ConfInstInfo): Boolean = meetingInterpreterEnabled
    fun isUserSpeakerModeStarted(info: ConfInstInfo, userId: Long): Boolean = userId in speakerModeUsers

    // Stops the translation of this user's voice.
    fun stopInterpretation(info: ConfInstInfo) {
        interpretationStarted = false
        speakingOn = false
    }
}
