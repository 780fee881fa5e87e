// Stands in for a missing part of the meeting SDK: tracks the tasks created from chat messages (off without the engine's telemetry).
package us.zoom.proguard;

public class ChatTaskTracker {
    public boolean isEnabled() { return false; }

    public void trackingChatCreateTaskLog() { ZmLog.d("ChatTaskTracker", "chat task created"); }
}
