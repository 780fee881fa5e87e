// Stands in for a missing part of the meeting SDK: a file row of the compose box's attachment preview (source type 0: a file path, 1: a content address).
package us.zoom.proguard;

public class PreviewFileItem {
    private int sourceType;
    private String name;
    private long size;
    private String path;

    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
