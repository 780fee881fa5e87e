// Stands in for a missing part of the meeting SDK: what the meeting engine says about captions for this meeting and its
// users; without the engine no caption option is offered and no user is known.
package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.confapp.ConfAppProtos

object CaptionStatus {
    fun isCaptionAvailable(): Boolean = false
    fun isCaptionEnabled(): Boolean = false
    fun isCaptionOn(): Boolean = false
    fun isCaptionServiceReady(): Boolean = false
    fun isCaptionDetailOpen(): Boolean = false
    fun isCaptionIconVisible(): Boolean = false
    fun canRequestCaptions(): Boolean = false
    fun canSelectCaptionLanguage(): Boolean = false
    fun canShowTranslation(): Boolean = false
    fun hasSpeakingOption(): Boolean = false
    fun hasCaptionOption(): Boolean = false
    fun hasLocalCaptionOption(): Boolean = false
    fun isTranslationVisible(): Boolean = false
    fun isTranslationSupported(): Boolean = false
    fun isTranslationEnabledForUser(): Boolean = false
    fun isAutoCaptionEnabled(): Boolean = false
    fun isLocalCaptionEnabled(): Boolean = false
    fun isTranscriptOn(): Boolean = false
    fun isTranscriptVisible(): Boolean = false
    fun isFullTranscriptEnabled(): Boolean = false
    fun isAsrLanguageSwitchEnabled(): Boolean = false
    fun getSpeakingOptionName(): String = ""
    fun getTranslationOptionName(): String = ""
    fun getCaptionOptionName(): String = ""
    fun getLocalCaptionOptionName(context: Context): String = ""
    fun getAsrLanguageIds(): IntArray = IntArray(0)
    fun getAsrLanguages(): IntArray = IntArray(0)
    fun getTranscriptionMode(): Int = 0
    fun getTranscriptLimit(): Int = 0

    fun getLanguageNameOf(user: UserInfo?): String = ""
    fun getSpeakingLanguageId(user: UserInfo?): Int = -1
    fun setSpeakingLanguage(user: UserInfo?, languageId: Int): Boolean = false
    fun toUserInfo(message: ConfAppProtos.CCMessage): UserInfo = UserInfo(message.speakerId)
    fun isSelf(user: UserInfo): Boolean = user.userID == HostRole.getMyself()?.userID
    fun getSelfName(context: Context): String = HostRole.getMyself()?.screenName ?: ""
    fun getNameById(messageId: String): String? = null
    fun getDisplayName(user: UserInfo): String = HostRole.getDisplayName(user)
}
