// Stands in for a missing part of the meeting SDK: loads a custom emoji's picture into a view. Without the message
// engine no custom emoji file can be had, so every load fails.
package us.zoom.proguard

import android.widget.ImageView
import us.zoom.zmeetingmsg.model.msg.MeetingMessengerInst

object CustomEmojiLoader {
    fun load(messenger: MeetingMessengerInst, view: ImageView, fileId: String?, callback: ImageLoader.LoadCallback?) {
        callback?.onError(-1)
    }
}
