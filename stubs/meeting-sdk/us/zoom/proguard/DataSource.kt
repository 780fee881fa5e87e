// Stands in for a missing part of the meeting SDK: a chat list tab's name for the source that loads a list.
package us.zoom.proguard

typealias DataSource<K, V> = ListDataSource<K, V>
