// Stands in for a missing part of the meeting SDK: what the share-screen draw bar asks of the annotation of its
// instance. The draw bar calls these under its own names; each leads to the one that the annotation callback writes.
package us.zoom.proguard;

public interface DrawbarCallback {
    void setColorFromUI(int color, int axResId);
    void undo3();
    void redo3();
    void setEditable(boolean editable);
    void setColor3(int color);
    int getColor2(int tool);
    void setAnnoTool2(int tool);
    int getLineWidth3(int toolType);
    void setLineWidth3(int width);
    void clearDrawings3();
    int getCurrentTool3();
    void touchColorViewOutSide();

    default void undo() { undo3(); }
    default void redo() { redo3(); }
    default int getCurrentTool() { return getCurrentTool3(); }
    default void setTool(int toolType) { setAnnoTool2(toolType); }
    default int colorOf(int toolType) { return getColor2(toolType); }
    default void setColor(int color) { setColor3(color); }
    default void clearAll() { clearDrawings3(); }
    /** The drawing can be edited while the draw bar shows. */
    default void setAttached(boolean attached) { setEditable(attached); }
}
