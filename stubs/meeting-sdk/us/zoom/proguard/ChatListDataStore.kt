// Stands in for a missing part of the meeting SDK: the chat list's rows, one a session, in list order.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ChatListDataStore {
    private val rows = LinkedHashMap<String, ChatListItem>()
    private val mutableItems = MutableLiveData<List<ChatListItem>>(emptyList())
    val items: LiveData<List<ChatListItem>> = mutableItems

    // A row for a session already listed replaces it in place; new rows go to the end.
    fun putItems(newItems: List<ChatListItem>) {
        newItems.forEach { rows[it.sessionId] = it }
        mutableItems.value = rows.values.toList()
    }

    fun contains(sessionId: String): Boolean = rows.containsKey(sessionId)
}
