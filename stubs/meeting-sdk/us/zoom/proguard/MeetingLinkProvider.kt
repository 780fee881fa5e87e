// Stands in for a missing part of the meeting SDK: the engine's encryption exceptions and the switch of the meeting's timer; it keeps the switch.
package us.zoom.proguard

class MeetingLinkProvider {
    private val timerVisible = mutableMapOf<ConfInstKey, Boolean>()

    fun setMeetingTimerVisible(confInstInfo: ConfInstInfo, visible: Boolean) {
        timerVisible[confInstInfo.getConfInstKey()] = visible
    }

    fun hasUnencryptedData(confInstInfo: ConfInstInfo): Boolean = false

    fun hasMeshUnSignedParticipants(confInstInfo: ConfInstInfo): Boolean = false
}
