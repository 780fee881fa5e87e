// Stands in for a missing part of the meeting SDK: the chat list's rows, one a session, newest first.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ChatListDataStore(private val dataFilter: ChatListDataFilter? = null) {
    fun interface Observer {
        fun onItemsChanged(items: List<ChatListItem>)
    }

    private val rows = LinkedHashMap<String, ChatListItem>()
    private val mutableItems = MutableLiveData<List<ChatListItem>>(emptyList())
    val items: LiveData<List<ChatListItem>> = mutableItems
    private val observers = mutableListOf<Observer>()
    private var provider: ListItemProviders.Provider? = null
    private var sorted = true
    private var loading = false
    private var more = false

    val keys: List<String> get() = rows.keys.toList()

    // A row for a session already listed replaces it in place; new rows go to the end. Rows the
    // tab's filter refuses are left out.
    fun putItems(newItems: List<ChatListItem>) {
        addRows(newItems)
        sorted = false
        publish()
    }

    // A fresh load replaces every row; a further page adds to them. The rows are published once, sorted.
    fun submit(data: List<ChatListItem>, replace: Boolean) {
        if (replace) rows.clear()
        addRows(data)
        resort()
    }

    private fun addRows(newItems: List<ChatListItem>) {
        newItems.filter { dataFilter?.accept(it) ?: true }.forEach { rows[it.sessionId] = it }
    }

    fun contains(sessionId: String): Boolean = rows.containsKey(sessionId)

    fun findItem(sessionId: String?): ChatListItem? = rows[sessionId]

    fun remove(sessionId: String?): Boolean = (rows.remove(sessionId) != null).also { if (it) publish() }

    fun clear() {
        rows.clear()
        publish()
    }

    fun setProvider(provider: ListItemProviders.Provider?) {
        this.provider = provider
        sorted = false
    }

    fun needsResort(): Boolean = !sorted

    fun resort() {
        val order = rows.values.sortedByDescending { provider?.sortTimeOf(it) ?: it.timestamp }
        rows.clear()
        order.forEach { rows[it.sessionId] = it }
        sorted = true
        publish()
    }

    fun setLoading(loading: Boolean, hasMore: Boolean = more) {
        this.loading = loading
        more = hasMore
    }

    fun isLoading(): Boolean = loading

    fun hasMore(): Boolean = more

    fun addObserver(observer: Observer) { if (observer !in observers) observers.add(observer) }

    fun removeObserver(observer: Observer) { observers.remove(observer) }

    private fun publish() {
        val list = rows.values.toList()
        mutableItems.postValue(list)
        observers.toList().forEach { it.onItemsChanged(list) }
    }
}
