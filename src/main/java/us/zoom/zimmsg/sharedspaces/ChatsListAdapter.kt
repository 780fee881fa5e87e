/*
 * A RecyclerView adapter that shows ChatsListItem entries in MMChatsListItemView rows built in
 * code, not inflated. It edits the list passed to its constructor in place. Each update method is
 * followed by a matching notify call, so RecyclerView redraws only the changed row, or every row
 * after updateList. Row clicks go through dispatchItemClick to the one listener set with
 * setOnItemClickListener. Order comes from sortType, which sortChats reads when updateList runs.
 */
package us.zoom.zimmsg.sharedspaces

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import us.zoom.proguard.ChatsListItem
import us.zoom.proguard.CollatorHelper
import us.zoom.proguard.CollectionUtil
import us.zoom.proguard.ListItemClickData
import us.zoom.proguard.SortComparator
import us.zoom.proguard.StringUtils
import us.zoom.zimmsg.view.mm.MMChatsListItemView
import java.util.Collections

@StabilityInferred(parameters = 0)
class ChatsListAdapter(data: ArrayList<ChatsListItem>) :
    RecyclerView.Adapter<ChatsListAdapter.ChatsListViewHolder>() {
    /**
     * Replaced in init by the constructor's list, so the adapter and its caller share one list
     * object.
     */
    private var chatsList = ArrayList<ChatsListItem>()
    private var itemClickListener: OnItemClickListener? = null

    @StabilityInferred(parameters = 0)
    open class ChatsListViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    /**
     * Value 1 sorts through the collator comparator and 2 by title. Null hands Collections.sort a
     * null comparator, which means natural ordering. Any other value keeps the current order,
     * because compare returns 0 and the sort is stable.
     */
    var sortType: Int? = 0

    init {
        chatsList = data
    }

    override fun onBindViewHolder(holder: ChatsListViewHolder, position: Int) {
        val view = holder.itemView
        if (view is MMChatsListItemView) {
            val itemView = view
            val md = chatsList[position]
            // Flags the item as bound before its contents are pushed into the row view.
            md.isBound = true
            itemView.bind(md)
            // The position is captured when the row is bound, so a click carries the index from
            // that bind, not the row's current place.
            itemView.setOnClickListener { v: View ->
                dispatchItemClick(
                    position,
                    this,
                    md,
                    v
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatsListViewHolder {
        // The row fills the parent's width, and its height wraps its content.
        val view: View = MMChatsListItemView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ChatsListViewHolder(view)
    }

    private fun dispatchItemClick(
        position: Int,
        adapter: ChatsListAdapter,
        item: ChatsListItem,
        view: View
    ) {
        // Drops a click whose captured position is no longer inside the list, as can happen after
        // removals shrink it.
        if (position >= adapter.itemCount) {
            return
        }
        adapter.itemClickListener?.onItemClick(item)
    }

    fun getItem(index: Int): ChatsListItem? {
        // Returns null rather than throwing when the index is outside the list.
        return chatsList.getOrNull(index)
    }

    fun updateList(channelsBySharedIdList: ArrayList<ChatsListItem>, loadList: Boolean) {
        // True replaces the contents and false appends to them. Either way the whole list is
        // re-sorted and every row is redrawn.
        if (loadList) {
            this.chatsList.clear()
        }
        this.chatsList.addAll(channelsBySharedIdList)
        sortChats()
        notifyDataSetChanged()
    }

    fun sortChats() {
        // Nothing to order, so the sort is skipped.
        if (CollectionUtil.isEmpty(this.chatsList)) {
            return
        }

        Collections.sort(this.chatsList, this.sortType?.let { ChatsListComparator(it) })
    }

    fun updateChannelName(channelId: String?, channelName: String?) {
        // A null id or name leaves the list untouched.
        if (channelId == null || channelName == null) {
            return
        }
        var channelItem: ChatsListItem
        val count = this.chatsList.size
        for (index in 0 until count) {
            val item = this.chatsList[index]
            // Only the first item with this id is renamed. The method returns right after
            // notifying that row.
            if (StringUtils.equals(item.getChannelId(), channelId)) {
                channelItem = item
                channelItem.setChannelName(channelName)
                notifyItemChanged(index)
                return
            }
        }
    }

    fun removeChannel(channelId: String) {
        // Finds the first item with a matching id. If there is none, the index is -1 and nothing
        // changes.
        val index = this.chatsList.indexOfFirst {
            StringUtils.equals(it.getChannelId(), channelId)
        }
        if (index > -1) {
            this.chatsList.remove(this.chatsList[index])
            notifyItemRemoved(index)
        }
    }

    private fun dispatchDataClick(view: View?, position: Int, data: ListItemClickData?) {
        if (data != null) {
            val listener = this.itemClickListener
            if (listener != null) {
                listener.onItemClick(data.getData() as ChatsListItem)
            }
        }
    }

    fun updateChatsListItem(chatsListItem: ChatsListItem) {
        // Unlike updateChannelName, this loop does not stop, so every item with the same id is
        // replaced and notified.
        for (i in chatsList.indices) {
            val item = chatsList[i]
            if (StringUtils.equals(item.getChannelId(), chatsListItem.getChannelId())) {
                chatsList[i] = chatsListItem
                notifyItemChanged(i)
            }
        }
    }
    fun updateGeneralChannelName(generalChannelId: String, generalChannelName: String) {
        // Renames each item whose id matches, not only the first one.
        for (i in chatsList.indices) {
            val md = chatsList[i]
            if (StringUtils.equals(md.getChannelId(), generalChannelId)) {
                md.setChannelName(generalChannelName)
                notifyItemChanged(i)
            }
        }
    }

    override fun getItemCount(): Int {
        return chatsList.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only what it needs. Within
     * this adapter only onItemClick is called.
     */
    interface OnItemClickListener {
        fun onItemClick(item: ChatsListItem) {}
        fun onItemLongClick(item: ChatsListItem): Boolean {
            return false
        }
    }

    @StabilityInferred(parameters = 1)
    class ChatsListComparator(val sortType: Int) :
        Comparator<ChatsListItem?> {
        private val createCollator: SortComparator
            // Comparator backed by the locale collator
            get() = SortComparator(CollatorHelper.getCollator(), true)

        override fun compare(lhs: ChatsListItem?, rhs: ChatsListItem?): Int {
            // Example with sortType 2: the titles "apple" and "Banana" compare case-insensitively
            // to a negative value, so "apple" comes first. A null item or a null title returns 0,
            // which leaves that pair's order as it was.
            if (this.sortType == 1) {
                if (lhs != null && rhs != null) {
                    return this.createCollator.compare(lhs, rhs)
                }
            } else if (this.sortType == 2) {
                if (lhs != null && lhs.getTitle() != null
                    && rhs != null && rhs.getTitle() != null
                ) {
                    return lhs.getTitle()!!.compareTo(rhs.getTitle()!!, ignoreCase = true)
                }
            }
            return 0
        }
    }
}
