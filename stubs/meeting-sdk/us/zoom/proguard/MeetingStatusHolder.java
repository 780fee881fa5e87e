// Stands in for a missing part of the meeting SDK: the meeting's status as the app holds it; unavailable without a meeting.
package us.zoom.proguard;

public class MeetingStatusHolder {
    public boolean isAvailable() { return false; }

    public boolean isInstantMeeting() { return false; }
}
