// Stands in for a missing part of the meeting SDK: the meeting's usage tracking (here to the log).
package us.zoom.proguard;

public class ConfTracker {
    public void trackInMeetingChatInteract(int event, int location) { ZmLog.d("ConfTracker", "chat interact %d at %d", event, location); }
}
