// Stands in for a missing part of the meeting SDK: an image of the compose box's attachment preview, with the sticker it shows (null when none).
package us.zoom.proguard;

public class PreviewImageItem {
    private final String path;
    private final String stickerId;

    public PreviewImageItem(String path, String stickerId) {
        this.path = path;
        this.stickerId = stickerId;
    }

    public String getPath() { return path; }

    public String getStickerId() { return stickerId; }
}
