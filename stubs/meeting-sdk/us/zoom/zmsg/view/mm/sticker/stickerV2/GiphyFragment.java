// Stands in for a missing part of the meeting SDK: the compose box's GIF panel; GIFs come from a GIF service that is not here, so the panel is empty.
package us.zoom.zmsg.view.mm.sticker.stickerV2;

import us.zoom.uicommon.fragment.ZMFragment;

public class GiphyFragment extends ZMFragment {
}
