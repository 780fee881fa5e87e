// Stands in for a missing part of the meeting SDK: a sticker of the user's own, known by its web file id.
package us.zoom.zmsg.view.mm;

import us.zoom.proguard.StickerFile;
import us.zoom.proguard.StickerInfo;

public class SelfEmojiSticker extends StickerInfo {
    public SelfEmojiSticker(StickerFile file) { super(file.getWebFileId()); }
}
