// Stands in for a missing part of the meeting SDK: the AI interpreter's engine callbacks.
package us.zoom.proguard

interface AiInterpreterSink {
    fun onAIInterpretationStart()
    fun onMeetingAIInterpretationStart()
    fun onAIInterpretationStop()
    fun onAIInterpretationFirstFrame()
    fun onMeetingAIInterpretationStop()
    fun onMeetingAIInterpSpeakingLanguageChanged(userId: Long, isSpeakOn: Boolean, speakLang: Int, isTranslatable: Boolean)
    fun onMeetingAIInterpretationSpeakerModeStart()
    fun onMeetingAIInterpretationSpeakerModeStop()
    fun onAIInterpretationSpeakerModeStart()
    fun onAIInterpretationSpeakerModeStop()
    fun onHideFeedbackEntrance()
    fun onAIInterpretationPanelAction(action: Int)
}
