/*
 * Names the four recording actions: start, pause, resume and stop.
 */
package us.zoom.meeting.inperson.data

enum class ZmRecordingActionType {
    Start, Pause, Resume, Stop
}
