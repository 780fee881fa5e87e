// Stands in for a missing part of the meeting SDK: the AI interpreter's settings: its choices and the translation volume.
package us.zoom.proguard

data class AiInterpreterSettingUiState(
    private val volume: Float = 1f,
    private val translateYourVoice: AiInterpreterOption? = null,
    private val spokenLanguage: AiInterpreterOption? = null,
    private val hearLanguage: AiInterpreterOption? = null,
    private val voiceStyle: AiInterpreterOption? = null,
) {
    fun volume() = volume
    fun translateYourVoice() = translateYourVoice
    fun spokenLanguage() = spokenLanguage
    fun hearLanguage() = hearLanguage
    fun voiceStyle() = voiceStyle
}
