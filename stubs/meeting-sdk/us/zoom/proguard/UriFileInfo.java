// Stands in for a missing part of the meeting SDK: what a content address tells about its file.
package us.zoom.proguard;

public class UriFileInfo {
    private final String displayName;
    private final String fileName;
    private final String mimeType;
    private final long size;

    public UriFileInfo(String displayName, String fileName, String mimeType, long size) {
        this.displayName = displayName;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getDisplayName() { return displayName; }
    public String getFileName() { return fileName; }
    public String getMimeType() { return mimeType; }
    public long getSize() { return size; }

    // The text after the name's last dot; empty when it has none.
    public String getExtension() {
        String name = displayName != null ? displayName : fileName;
        if (name == null || name.lastIndexOf('.') < 0) return "";
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
