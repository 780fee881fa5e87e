// Stands in for a missing part of the meeting SDK: the emoji handler when the compose box has no text field: it drops the emoji.
package us.zoom.proguard

import us.zoom.zmsg.view.GiphyPreviewView

class EmptyEmojiHandler : EmojiHandler {
    override fun onEmojiSelected(data: EmojiItem) {}
    override fun onGiphySelected(data: GiphyPreviewView.GiphyPreviewItem) {}
}
