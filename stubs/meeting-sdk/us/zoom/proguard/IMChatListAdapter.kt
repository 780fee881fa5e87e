// Stands in for a missing part of the meeting SDK: the team-chat list's adapter: the store's rows through the selected filter and order, drafts first.
package us.zoom.proguard

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import us.zoom.zimmsg.teamchat.chatlist.MMChatListAdapter

class IMChatListAdapter(
    private val context: Context,
    private val lifecycleContext: LifecycleContext,
    private val dataFilter: ChatListDataFilter,
) : MMChatListAdapter(), ListItemProviders.Provider {
    private var filter: FilterOption<ChatListItem>? = null
    private var sort: SortOption<ChatListItem>? = null
    private val drafts = HashMap<String, ChatListDraft>()
    private var storeItems: List<ChatListItem> = emptyList()
    private var hostResumed = false
    private val observer = ChatListDataStore.Observer { rows ->
        storeItems = rows
        apply()
    }

    fun storeObserver(): ChatListDataStore.Observer = observer

    // True when the selection changed.
    fun setFilter(filter: FilterOption<ChatListItem>?): Boolean = (this.filter != filter).also { this.filter = filter }

    fun setSort(sort: SortOption<ChatListItem>?): Boolean = (this.sort != sort).also { this.sort = sort }

    fun notifyAllItemsChanged() = apply()

    fun onHostResume() { hostResumed = true }

    fun onHostPause() { hostResumed = false }

    fun isHostResumed(): Boolean = hostResumed

    fun setDrafts(list: List<ChatListDraft>) {
        drafts.clear()
        list.forEach { drafts[it.sessionId] = it }
    }

    fun addDraft(draft: ChatListDraft) { drafts[draft.sessionId] = draft }

    fun updateDraft(draft: ChatListDraft) { drafts[draft.sessionId] = draft }

    fun removeDraft(sessionId: String) { drafts.remove(sessionId) }

    // A draft newer than the session's last activity moves it up.
    override fun sortTimeOf(item: ChatListItem): Long = maxOf(item.timestamp, drafts[item.sessionId]?.time ?: 0L)

    fun removeItemDecorationObserver(observer: RecyclerView.AdapterDataObserver) = unregisterAdapterDataObserver(observer)

    private fun apply() {
        val shown = storeItems.filter { dataFilter.accept(it) && (filter?.accept(it) ?: true) }
        items.clear()
        items.addAll(sort?.let { shown.sortedWith(it.comparator) } ?: shown)
        notifyDataSetChanged()
    }
}
