// Stands in for a missing part of the meeting SDK: the compose box's hold-to-talk view.
package us.zoom.zmsg.view.mm

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class VoiceTalkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    // Where a recording of this session would go; the recorder needs the engine's audio, so none is made.
    fun init(fileDir: String?, sessionId: String?, isGroup: Boolean, isThreadReply: Boolean) {}
}
