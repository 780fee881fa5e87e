// Stands in for a missing part of the meeting SDK: collects the drawing times of tracked screens; the engine's telemetry that reads them is absent, so the last one is kept.
package us.zoom.proguard;

public class DrawManager {
    private static final DrawManager INSTANCE = new DrawManager();
    private DrawFrame.Info lastFrame;

    public static DrawManager getInstance() { return INSTANCE; }

    public void onDrawEnd(DrawFrame.Info frame) { lastFrame = frame; }
}
