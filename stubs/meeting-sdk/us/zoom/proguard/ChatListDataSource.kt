// Stands in for a missing part of the meeting SDK: the chat list tabs' name for the source that loads a list.
package us.zoom.proguard

typealias ChatListDataSource<K, V> = ListDataSource<K, V>
