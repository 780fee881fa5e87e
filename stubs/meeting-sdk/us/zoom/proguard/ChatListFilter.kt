// Stands in for a missing part of the meeting SDK: the chat list view model's name for a tab's session filter.
package us.zoom.proguard

typealias ChatListFilter = ChatListDataFilter
