// Stands in for a missing part of the meeting SDK: a listener to the AI interpreter's status: started or not, dual mode and a user's spoken language.
package us.zoom.proguard

interface AiInterpreterStatusListener {
    fun onStatusChanged(started: Boolean)
    fun onDualModeChanged(isOn: Boolean)
    fun onSpeakingLanguageChanged(userId: Long, isSpeakOn: Boolean, speakLang: Int, isTranslatable: Boolean)
}
