// Stands in for a missing part of the meeting SDK: a filter of the chat list's menu, with the value the engine's load takes.
package us.zoom.proguard

import androidx.annotation.StringRes

class ChatListFilterOption(
    override val type: Int,
    @StringRes nameRes: Int,
    @StringRes private val emptyTitleRes: Int,
    predicate: (ChatListItem) -> Boolean,
) : FilterOption<ChatListItem>(nameRes, predicate), ConfigurableOption {
    override fun optionValue(): Int = type

    override fun emptyTitle(): Int = emptyTitleRes
}
