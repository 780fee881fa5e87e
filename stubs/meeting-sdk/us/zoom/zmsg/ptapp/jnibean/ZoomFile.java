// Stands in for a missing part of the meeting SDK: the engine's file object of a chat file (no engine: made only from what is known locally).
package us.zoom.zmsg.ptapp.jnibean;

public class ZoomFile {
    private final String localPath;
    private final String picturePreviewPath;
    private final long fileSize;

    public ZoomFile(String localPath, String picturePreviewPath, long fileSize) {
        this.localPath = localPath;
        this.picturePreviewPath = picturePreviewPath;
        this.fileSize = fileSize;
    }

    public String getLocalPath() { return localPath; }
    public String getPicturePreviewPath() { return picturePreviewPath; }
    public long getFileSize() { return fileSize; }
    public boolean isPreviewDownloaded() { return picturePreviewPath != null && new java.io.File(picturePreviewPath).exists(); }
}
