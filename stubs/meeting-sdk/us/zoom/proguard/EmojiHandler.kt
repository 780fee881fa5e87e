// Stands in for a missing part of the meeting SDK: takes an emoji or a Giphy picked in the compose box's panels.
package us.zoom.proguard

import us.zoom.zmsg.view.GiphyPreviewView

interface EmojiHandler {
    fun onEmojiSelected(data: EmojiItem)
    fun onGiphySelected(data: GiphyPreviewView.GiphyPreviewItem)
}
