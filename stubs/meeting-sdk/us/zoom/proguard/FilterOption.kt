// Stands in for a missing part of the meeting SDK: a filter that a chat list offers in its filter menu.
package us.zoom.proguard

import androidx.annotation.StringRes

open class FilterOption<V>(@StringRes private val nameRes: Int, private val predicate: (V) -> Boolean = { true }) {
    @StringRes fun getNameRes(): Int = nameRes

    fun accept(item: V): Boolean = predicate(item)
}
