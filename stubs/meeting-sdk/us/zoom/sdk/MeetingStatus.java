// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): the states a meeting goes through.
package us.zoom.sdk;

public enum MeetingStatus {
    MEETING_STATUS_IDLE,
    MEETING_STATUS_CONNECTING,
    MEETING_STATUS_INMEETING,
    MEETING_STATUS_DISCONNECTING,
    MEETING_STATUS_ENDED,
    MEETING_STATUS_FAILED
}
