// Stands in for a missing part of the meeting SDK: the engine's manager of the user's own stickers (no engine: nothing to sync).
package us.zoom.zmsg.ptapp.mgr;

public class MMPrivateStickerMgr {
    public boolean syncStickerList() { return false; }
}
