// Stands in for a missing part of the meeting SDK: logs the drawing time of a tracked screen.
package us.zoom.proguard;

public class DrawEventHelper {
    private static final DrawEventHelper INSTANCE = new DrawEventHelper();

    public static DrawEventHelper getInstance() { return INSTANCE; }

    public void onDrawEnd(DrawFrame.Info frame) {
        if (frame != null) ZmLog.d("DrawEventHelper", "frame drawn in %d ms", frame.durationMs);
    }
}
