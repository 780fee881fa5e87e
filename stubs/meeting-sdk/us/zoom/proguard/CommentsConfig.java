// Stands in for a missing part of the meeting SDK: how a thread's comments screen is shown.
package us.zoom.proguard;

public class CommentsConfig {
    private final boolean meetingMode;

    public CommentsConfig(boolean meetingMode) {
        this.meetingMode = meetingMode;
    }

    public boolean isMeetingMode() { return meetingMode; }
}
