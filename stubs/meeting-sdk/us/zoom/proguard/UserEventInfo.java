// Stands in for a missing part of the meeting SDK: one user event of a meeting.
package us.zoom.proguard;

public class UserEventInfo {
    public final long userId;
    public final int event;

    public UserEventInfo(long userId, int event) {
        this.userId = userId;
        this.event = event;
    }
}
