// Stands in for a missing part of the meeting SDK: what the meeting's screens ask of the AI interpreter's status.
package us.zoom.proguard

import kotlinx.coroutines.flow.StateFlow

interface AiInterpreterUseCase {
    fun isInterpretationStarted(): Boolean
    fun isInterpretationAvailable(showBottomSheet: Boolean): Boolean
    fun addAiInterpretationStatusListener(listener: AiInterpreterStatusListener)
    fun removeAiInterpretationStatusListener(listener: AiInterpreterStatusListener)
    fun stopVoiceTranslation()
    fun getAIInterpretationBalanceVolume(): Float
    fun shouldShowAiInterpretationEntrance(): Boolean
    fun shouldShowBetaTag(): Boolean
    fun getAIInterpretationLanguageName(): String
    fun isMyAIInterpretationStarted(): Boolean
    fun isUserAIInterpretationSpeakerModeStarted(userInfo: UserInfo): Boolean
    fun isUserAIInterpretationSpeakerModeStarted(info: ConfInstInfo, userId: Long): Boolean
    fun isMeetingAiInterpretationStarted(): Boolean
    fun syncAiInterpretationStatus()
    fun getUiStateFlow(): StateFlow<AiInterpreterDualModeState>
}
