// Stands in for a missing part of the meeting SDK: the chat list's name for a filter of its menu.
package us.zoom.proguard

typealias ListFilter<V> = FilterOption<V>
