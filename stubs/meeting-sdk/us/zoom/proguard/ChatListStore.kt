// Stands in for a missing part of the meeting SDK: the chat list view model's name for the list's rows.
package us.zoom.proguard

typealias ChatListStore = ChatListDataStore
