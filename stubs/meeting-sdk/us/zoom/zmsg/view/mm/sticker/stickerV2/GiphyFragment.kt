// Stands in for a missing part of the meeting SDK: the Giphy picker shown in the compose box's panel.
package us.zoom.zmsg.view.mm.sticker.stickerV2

import android.view.View
import android.widget.FrameLayout
import us.zoom.uicommon.fragment.ZMFragment

open class GiphyFragment : ZMFragment() {
    protected var container: FrameLayout? = null
    protected var sendClickListener: View.OnClickListener? = null

    fun setPanelContainer(container: FrameLayout?) {
        this.container = container
    }

    fun setOnSendClickListener(listener: View.OnClickListener?) {
        sendClickListener = listener
    }
}
