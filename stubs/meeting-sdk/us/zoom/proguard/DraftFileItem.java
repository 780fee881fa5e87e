// Stands in for a missing part of the meeting SDK: a file kept with a draft: its path, MIME type, size and kind (1 image, 2 file, 3 video).
package us.zoom.proguard;

public class DraftFileItem {
    private String path;
    private String mimeType;
    private long fileSize;
    private int type;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getMimeType() { return mimeType; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public long getFileSize() { return fileSize; }

    public void setFileSize(long fileSize) { this.fileSize = fileSize; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }
}
