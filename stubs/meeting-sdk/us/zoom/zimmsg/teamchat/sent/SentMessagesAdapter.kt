// Stands in for a missing part of the meeting SDK: the recent-sent list's rows, with a load-more row at its end.
package us.zoom.zimmsg.teamchat.sent

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.proguard.SentMessageItem
import us.zoom.videomeetings.R

class SentMessagesAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface LoadMoreListener {
        fun onLoadMore(view: View)
    }

    interface ItemEventListener {
        fun onItemEvent(data: SentMessageItem)
    }

    private val items = mutableListOf<SentMessageItem>()
    private var loadMoreListener: LoadMoreListener? = null
    private var itemEventListener: ItemEventListener? = null
    private var loadMoreEnabled = false
    private var loading = false

    fun getItems(): List<SentMessageItem> = items

    fun setLoadMoreListener(listener: LoadMoreListener) { loadMoreListener = listener }
    fun setMOnItemEventListener(listener: ItemEventListener) { itemEventListener = listener }

    // A further page is appended; a first page replaces the rows.
    fun setMessages(messages: List<SentMessageItem>, append: Boolean) {
        if (!append) items.clear()
        items.addAll(messages)
        notifyDataSetChanged()
    }

    fun refresh() = setMessages(emptyList(), false)

    fun setLoadMoreEnabled(enabled: Boolean) { loadMoreEnabled = enabled; notifyDataSetChanged() }
    fun setLoading(loading: Boolean) { this.loading = loading; notifyDataSetChanged() }

    override fun getItemCount(): Int = items.size + if (loadMoreEnabled) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < items.size) items[position].type() else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as TextView
        if (position < items.size) {
            val item = items[position]
            row.text = item.text
            row.setOnClickListener { itemEventListener?.onItemEvent(item) }
        } else {
            row.text = context.getString(R.string.zm_mm_sent_messages_load_more)
            row.isEnabled = !loading
            row.setOnClickListener { loadMoreListener?.onLoadMore(it) }
        }
    }
}
