// Stands in for a missing part of the meeting SDK: the chat list's adapter: a row a session, with its click, long-click and menu.
package us.zoom.zimmsg.teamchat.chatlist

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.ListAdapter

abstract class MMChatListAdapter : ListAdapter<ChatListItem>() {
    interface OnItemClickListener {
        fun onItemMenuClick(item: ChatListItem?)
        fun onItemMarkRead(item: ChatListItem?, markRead: Boolean)
        fun onItemClick(item: ChatListItem)
        fun onItemLongClick(item: ChatListItem): Boolean
    }

    protected val items = ArrayList<ChatListItem>()
    private var listener: OnItemClickListener? = null

    // The sessions of the rows the list holds.
    val loadedItems: List<String> get() = items.map { it.sessionId }

    fun setOnItemClickListener(listener: OnItemClickListener?) { this.listener = listener }

    fun dataItemCount(): Int = items.size

    fun getItem(position: Int): ChatListItem? = items.getOrNull(position)

    open fun onScrollIdle() {}

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(48, 32, 48, 32) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).apply {
            text = item.sessionId
            setOnClickListener { listener?.onItemClick(item) }
            setOnLongClickListener { listener?.onItemLongClick(item) ?: false }
        }
    }
}
