// Stands in for a missing part of the meeting SDK: the engine's meeting-status callbacks, with those of the meeting's
// speaking language; a listener overrides those it needs.
package us.zoom.proguard

interface MeetingStatusListener {
    fun onStatusUpdated(confInstInfo: ConfInstInfo, status: Int) {}

    fun OnMeetingSpeakingLanguageUpdated(confInstInfo: ConfInstInfo, newLanguage: Int, oldLanguage: Int) {}

    fun OnASRIdentifiedSpeakingLanguage(confInstInfo: ConfInstInfo, speakingLanguage: Int) {}

    fun OnMeetingSpeakingLanguageUpdatedByRoster(confInstInfo: ConfInstInfo, newLanguage: Int) {}

    fun OnMeetingSpeakingLanguageUpdatedEx(confInstInfo: ConfInstInfo, reason: Int) {}
}
