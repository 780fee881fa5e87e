// Stands in for a missing part of the meeting SDK: the emoji and sticker picker shown in the compose box's panel.
package us.zoom.zmsg.view.mm.sticker.stickerV2

import us.zoom.proguard.EmojiHandler
import us.zoom.uicommon.fragment.ZMFragment

open class StickerInputViewFragment : ZMFragment() {
    protected var handler: EmojiHandler? = null

    fun setEmojiHandler(handler: EmojiHandler?) {
        this.handler = handler
    }

    // Whether the panel has its GIF tab; this panel has none to show or hide.
    fun setShowGiphy(show: Boolean) {}
}
