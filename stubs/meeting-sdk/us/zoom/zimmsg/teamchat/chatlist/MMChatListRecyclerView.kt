// Stands in for a missing part of the meeting SDK: the chat list's list view: rows with dividers, scrolled to a session on request.
package us.zoom.zimmsg.teamchat.chatlist

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.DividerSettings

class MMChatListRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var dividers: DividerSettings? = null

    private val chatAdapter: MMChatListAdapter? get() = adapter as? MMChatListAdapter

    // The rows on screen.
    val visibleItems: List<ChatListItem>
        get() {
            val manager = layoutManager as? LinearLayoutManager ?: return emptyList()
            val first = manager.findFirstVisibleItemPosition()
            if (first < 0) return emptyList()
            return (first..manager.findLastVisibleItemPosition()).mapNotNull { chatAdapter?.getItem(it) }
        }

    fun setDataDividerConfig(settings: DividerSettings) { dividers = settings }

    fun setup() {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(object : ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
                val config = dividers?.takeIf { it.enabled }?.configs?.get(0) ?: return
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    config.divider.setBounds(child.left + config.insets.left, child.bottom - config.divider.intrinsicHeight.coerceAtLeast(1), child.right, child.bottom)
                    config.divider.draw(c)
                }
            }
        })
    }

    fun scrollToDataPosition(position: Int) {
        if (position < (adapter?.itemCount ?: 0)) scrollToPosition(position)
    }

    fun scrollToSession(sessionId: String) {
        val index = chatAdapter?.loadedItems?.indexOf(sessionId) ?: -1
        if (index >= 0) scrollToPosition(index)
    }

    fun release() {
        adapter = null
        clearOnScrollListeners()
    }
}
