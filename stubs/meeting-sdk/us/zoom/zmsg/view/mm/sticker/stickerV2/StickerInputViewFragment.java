// Stands in for a missing part of the meeting SDK: the compose box's sticker panel, with or without its GIF tab; the stickers come from the messenger engine, so the panel is empty.
package us.zoom.zmsg.view.mm.sticker.stickerV2;

import us.zoom.uicommon.fragment.ZMFragment;

public class StickerInputViewFragment extends ZMFragment {
    private boolean showGiphy;

    public void setShowGiphy(boolean showGiphy) { this.showGiphy = showGiphy; }

}
