// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): what a listener is told about the meeting joined.
package us.zoom.sdk;

public class MeetingParameter {
    public final String meetingNumber;

    MeetingParameter(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }
}
