// Stands in for a missing part of the meeting SDK: puts an emoji picked in the compose box's panels into its text field.
package us.zoom.proguard

import android.content.Context
import us.zoom.zmsg.view.CommandEditText
import us.zoom.zmsg.view.GiphyPreviewView

open class EmojiInputHandler(
    protected val context: Context,
    protected val navContext: INavContext,
    protected val messengerInst: IMessengerInst,
    protected val editText: CommandEditText,
) : EmojiHandler {
    // The emoji replaces the selection, or goes in at the cursor.
    override fun onEmojiSelected(data: EmojiItem) {
        val text = editText.text ?: return
        val start = editText.selectionStart.coerceAtLeast(0)
        val end = editText.selectionEnd.coerceAtLeast(start)
        text.replace(start, end, data.emoji)
    }

    override fun onGiphySelected(data: GiphyPreviewView.GiphyPreviewItem) {}
}
