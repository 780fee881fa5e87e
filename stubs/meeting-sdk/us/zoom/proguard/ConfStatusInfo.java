// Stands in for a missing part of the meeting SDK: the meeting's status; without the engine no meeting is connected.
package us.zoom.proguard;

public class ConfStatusInfo {
    public boolean isConfConnected() { return false; }

    public String getMeetingTopic() { return null; }

    public boolean isMyDlpEnabled() { return false; }
}
