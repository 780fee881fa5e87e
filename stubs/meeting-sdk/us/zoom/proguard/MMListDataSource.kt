// Stands in for a missing part of the meeting SDK: the list framework's name for the source that loads a list.
package us.zoom.proguard

typealias MMListDataSource<K, V> = ListDataSource<K, V>
