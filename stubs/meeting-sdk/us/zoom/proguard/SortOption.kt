// Stands in for a missing part of the meeting SDK: an order that a chat list offers in its filter menu.
package us.zoom.proguard

import androidx.annotation.StringRes

open class SortOption<V>(@StringRes private val nameRes: Int, val comparator: Comparator<V>) {
    @StringRes fun getNameRes(): Int = nameRes

    open val tag: String get() = javaClass.simpleName
    open val type: Int get() = 0
}
