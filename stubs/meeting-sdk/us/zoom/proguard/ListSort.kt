// Stands in for a missing part of the meeting SDK: the chat list's name for an order of its menu.
package us.zoom.proguard

typealias ListSort<V> = SortOption<V>
