// Stands in for a missing part of the meeting SDK: ties a chat list adapter to its list view.
@file:JvmName("ChatListAdapterExtensions")
package us.zoom.proguard

import androidx.recyclerview.widget.RecyclerView
import us.zoom.zimmsg.teamchat.chatlist.MMChatListAdapter

// The list redraws its dividers when the rows change; the observer is handed back so it can be removed.
fun MMChatListAdapter.bindItemDecoration(recyclerView: RecyclerView): RecyclerView.AdapterDataObserver {
    val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = recyclerView.invalidateItemDecorations()
    }
    registerAdapterDataObserver(observer)
    return observer
}

fun MMChatListAdapter.scrollToTop(recyclerView: RecyclerView?) {
    if (itemCount > 0) recyclerView?.scrollToPosition(0)
}
