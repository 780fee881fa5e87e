// Stands in for a missing part of the meeting SDK: the sticker preview of the meeting chat and where it points.
package us.zoom.zmsg.view.mm.sticker;

public class PMCStickerView {
    public enum StickerDirection { UP, DOWN }
}
