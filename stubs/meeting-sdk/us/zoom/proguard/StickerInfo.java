// Stands in for a missing part of the meeting SDK: a sticker picked into the compose box, known by its id.
package us.zoom.proguard;

public class StickerInfo {
    private final String id;

    public StickerInfo(String id) { this.id = id; }

    public String getId() { return id; }
}
