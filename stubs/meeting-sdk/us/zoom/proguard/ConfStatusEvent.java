// Stands in for a missing part of the meeting SDK: a meeting status change the engine reports (its command number).
package us.zoom.proguard;

public class ConfStatusEvent {
    private final int cmd;

    public ConfStatusEvent(int cmd) { this.cmd = cmd; }

    public int getCmd() { return cmd; }
}
