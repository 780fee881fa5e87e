// Stands in for a missing part of the meeting SDK: which panel of the voice translator settings shows.
package us.zoom.proguard

sealed class AiInterpreterPanelState {
    data object Main : AiInterpreterPanelState()
    data object TranslateYourVoice : AiInterpreterPanelState()
    data object SpokenLanguage : AiInterpreterPanelState()
    data object HearLanguage : AiInterpreterPanelState()
    data object VoiceStyle : AiInterpreterPanelState()
}
