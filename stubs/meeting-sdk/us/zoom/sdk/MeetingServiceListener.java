// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): the meeting service's status reports.
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode);

    void onMeetingParameterNotification(MeetingParameter parameter);
}
