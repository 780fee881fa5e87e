// Stands in for a missing part of the meeting SDK: its message-style helpers: the attachment kind of a file and a message's style record.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

object FontStyleUtils {
    const val TYPE_IMAGE = 1048576L
    const val TYPE_GIF = 67108864L
    const val TYPE_FILE = 33554432L

    // Giphy and GIF files are the GIF kind, other pictures the image kind, anything else a file.
    @JvmStatic fun getFileType(path: String?): Long {
        val p = path.orEmpty().lowercase()
        return when {
            p.startsWith("giphy") || p.endsWith(".gif") -> TYPE_GIF
            p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".webp") || p.endsWith(".heic") -> TYPE_IMAGE
            else -> TYPE_FILE
        }
    }

    // The style record of a message: the given items, in text order.
    @JvmStatic fun buildFontStyle(text: CharSequence?, items: List<ZMsgProtos.FontStyleItem>?, messenger: ZoomMessenger?): ZMsgProtos.FontStyle? {
        if (items.isNullOrEmpty()) return null
        return ZMsgProtos.FontStyle.newBuilder().addAllItem(items.sortedBy { it.startpos }).build()
    }
}
