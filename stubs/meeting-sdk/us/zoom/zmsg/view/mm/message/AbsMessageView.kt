// Stands in for a missing part of the meeting SDK: the base of the chat's message row views and their kinds.
package us.zoom.zmsg.view.mm.message

import android.content.Context
import android.widget.LinearLayout

abstract class AbsMessageView(context: Context) : LinearLayout(context) {
    enum class ItemViewType { TEXT, IMAGE, FILE, SYSTEM }
}
