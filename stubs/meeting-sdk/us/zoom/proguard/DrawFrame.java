// Stands in for a missing part of the meeting SDK: a drawn frame of a tracked screen.
package us.zoom.proguard;

public class DrawFrame {
    // When the frame was drawn and how long it took.
    public static class Info {
        public final long timeMs;
        public final long durationMs;

        public Info(long timeMs, long durationMs) {
            this.timeMs = timeMs;
            this.durationMs = durationMs;
        }
    }
}
