// Stands in for a missing part of the meeting SDK: asks the engine ahead for the messages of the first loaded chats; the sessions asked for are kept until cleared.
package us.zoom.proguard

import us.zoom.zimmsg.module.IMModule

object ChatItemPrefetcher {
    private const val COUNT = 10
    private val prefetched = LinkedHashSet<String>()

    @JvmStatic
    fun prefetch(items: List<ChatListItem>) {
        val ids = items.take(COUNT).map { it.sessionId }.filter { prefetched.add(it) }
        if (ids.isNotEmpty()) IMModule.getInstance().zoomMessenger?.loadSessionLastMessageCtx(ids)
    }

    @JvmStatic fun clear() = prefetched.clear()
}
