/*
 * Lists four recording states: none, stopped, paused and in progress.
 */
package us.zoom.meeting.inperson.data

enum class ZmRecordingStatus {
    RECORDING_STATUS_NONE,
    RECORDING_STATUS_STOPPED,
    RECORDING_STATUS_PAUSED,
    RECORDING_STATUS_IN_PROGRESS
}
