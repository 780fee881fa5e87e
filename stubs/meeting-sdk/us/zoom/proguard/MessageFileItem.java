// Stands in for a missing part of the meeting SDK: a file attached to an outgoing message.
package us.zoom.proguard;

public class MessageFileItem {
    private final String path;
    private final long fileSize;

    public MessageFileItem(String path, long fileSize) {
        this.path = path;
        this.fileSize = fileSize;
    }

    public String getPath() { return path; }

    public long getFileSize() { return fileSize; }
}
