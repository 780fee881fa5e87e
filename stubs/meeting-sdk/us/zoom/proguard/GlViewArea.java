// Stands in for a missing part of the meeting SDK: a rectangle (left, top, width, height) on a renderer's GL surface.
package us.zoom.proguard;

public class GlViewArea {
    private int left;
    private int top;
    private int width;
    private int height;

    public GlViewArea() {
    }

    public GlViewArea(int left, int top, int width, int height) {
        set(left, top, width, height);
    }

    public void set(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public void reset() {
        set(0, 0, 0, 0);
    }

    public GlViewArea copy() {
        return new GlViewArea(left, top, width, height);
    }

    public int getLeft() { return left; }
    public int getTop() { return top; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
