// Stands in for a missing part of the meeting SDK: the team chat's GIF panel.
package us.zoom.zimmsg.view.mm.sticker.stickerV2;

import us.zoom.zmsg.view.mm.sticker.stickerV2.GiphyFragment;

public class IMGiphyFragment extends GiphyFragment {
}
