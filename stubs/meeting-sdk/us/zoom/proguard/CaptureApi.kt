// Stands in for a missing part of the meeting SDK: what the capture preventer asks the meeting.
package us.zoom.proguard

interface CaptureApi {
    fun isInConf(): Boolean

    fun isActiveAttendee(): Boolean

    fun isCaptureAllowed(): Boolean

    // An active attendee of a meeting that does not allow capture is kept from capturing.
    fun isPreventingCapture(): Boolean = isInConf() && isActiveAttendee() && !isCaptureAllowed()

    fun isScreenSharing(): Boolean = false

    fun isSecureFlagAllowed(): Boolean = true
}
