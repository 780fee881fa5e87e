// Stands in for a missing part of the meeting SDK: the engine's meeting-status callback.
package us.zoom.proguard

fun interface MeetingStatusListener {
    fun onStatusUpdated(confInstInfo: ConfInstInfo, status: Int)
}
