// Stands in for a missing part of the meeting SDK: a sticker of the sticker panel: its web file id and, when it has one, its local path.
package us.zoom.proguard;

public class StickerFile {
    private final String webFileId;
    private final String path;

    public StickerFile(String webFileId, String path) {
        this.webFileId = webFileId;
        this.path = path;
    }

    public String getWebFileId() { return webFileId; }

    public String getPath() { return path; }
}
