// Stands in for a missing part of the meeting SDK: orders chat-list rows by title with a collator.
package us.zoom.proguard

import java.text.Collator

class SortComparator(private val collator: Collator, private val ascending: Boolean) : Comparator<ChatsListItem> {
    override fun compare(lhs: ChatsListItem, rhs: ChatsListItem): Int {
        val result = collator.compare(lhs.getTitle() ?: "", rhs.getTitle() ?: "")
        return if (ascending) result else -result
    }
}
