// Stands in for a missing part of the meeting SDK: a filter that a chat list offers in its filter menu.
package us.zoom.proguard

import androidx.annotation.StringRes

open class FilterOption<V>(@StringRes private val nameRes: Int, private val predicate: (V) -> Boolean = { true }) {
    @StringRes fun getNameRes(): Int = nameRes

    fun accept(item: V): Boolean = predicate(item)

    // What the chat list logs and tracks the filter by.
    open val tag: String get() = javaClass.simpleName
    open val type: Int get() = 0

    // The empty list's text while the filter is selected.
    @StringRes open fun emptyTitle(): Int = nameRes
}
