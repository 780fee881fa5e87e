// Stands in for a missing part of the meeting SDK: the preview of a Giphy picked in the compose box.
package us.zoom.zmsg.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class GiphyPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    class GiphyPreviewItem(val id: String, val url: String?)
}
