// Stands in for a missing part of the meeting SDK: a shared space's chat-list row, showing the channel's title.
package us.zoom.zimmsg.view.mm

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import us.zoom.proguard.ChatsListItem

class MMChatsListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    fun bind(item: ChatsListItem) {
        text = item.getTitle()
    }
}
