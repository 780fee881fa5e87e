// Stands in for a missing part of the meeting SDK: collects the drawing times of tracked screens; the engine's telemetry that reads them is absent, so they are dropped.
package us.zoom.proguard;

public class DrawManager {
    private static final DrawManager INSTANCE = new DrawManager();

    public static DrawManager getInstance() { return INSTANCE; }

    public void onDrawEnd(DrawFrame.Info frame) {}
}
