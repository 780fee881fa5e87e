// Stands in for a missing part of the meeting SDK: the engine's calendar and meeting-list requests; the engine is absent, so no request goes out and no answer comes.
package us.zoom.proguard

class CalendarRequestManager private constructor() {
    // Asks for the meetings and events of days days from timeGMTSeconds.
    fun a(callId: String, days: Int, timeGMTSeconds: Long, onlyCache: Boolean, forceReq: Boolean, merged: Boolean) {}

    // Asks for the invitation of one meeting occurrence.
    fun a(requestId: String, meetingNo: Long, occurrenceTime: Long, meetingEventId: String, originalMeetingNo: Long) {}

    companion object {
        private val instance = CalendarRequestManager()

        @JvmStatic fun d(): CalendarRequestManager = instance
    }
}
